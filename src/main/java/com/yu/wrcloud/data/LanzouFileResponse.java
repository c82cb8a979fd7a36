/*
 * Gson-bound file list reply with "text" mapped to a LanzouFile list and "zt" to the status.
 * Unlike the other replies it also has setters, so code can fill or replace an instance after
 * parsing.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanzouFileResponse
{
	@SerializedName("text")
	private List<LanzouFile> lanzouFiles;

	@SerializedName("zt")
	private int status;

	public List<LanzouFile> getLanzouFiles() {
		return lanzouFiles;
	}

	public int getStatus() {
		return status;
	}

	public void setLanzouFiles(List<LanzouFile> lanzouFiles) {
		this.lanzouFiles = lanzouFiles;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(LogSubscriber.decodeText(""));
		sb.append(status);
		sb.append(LogSubscriber.decodeText(""));
		sb.append(lanzouFiles);
		sb.append('}');
		return sb.toString();
	}
}
