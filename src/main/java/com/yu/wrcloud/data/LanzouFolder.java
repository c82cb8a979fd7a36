/*
 * Folder entry parsed by Gson from "folder_id" and "folder_name", and Serializable so the whole
 * object can be passed along. The isFolder flag becomes true only through the two-argument
 * constructor or setFolder; the no-argument constructor leaves it false unless the JSON carries an
 * isFolder key.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LanzouFolder implements Serializable
{
	@SerializedName("folder_id")
	private long folderId;

	@SerializedName("folder_name")
	private String folderName;

	private boolean isFolder;

	public LanzouFolder() {
	}

	public long getFolderId() {
		return folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean folder) {
		isFolder = folder;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(LogSubscriber.decodeText(""));
		sb.append(folderId);
		sb.append(LogSubscriber.decodeText(""));
		util.StringBuilders.appendField(sb, folderName, '\'', "");
		sb.append(isFolder);
		sb.append('}');
		return sb.toString();
	}

	public LanzouFolder(long folderId, String folderName) {
		this.folderId = folderId;
		this.folderName = folderName;
		this.isFolder = true;
	}
}
