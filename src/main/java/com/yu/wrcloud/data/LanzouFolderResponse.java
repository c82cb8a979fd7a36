/*
 * Gson-bound folder list reply; unlike the file replies, the list comes from the "info" key rather
 * than "text", and "zt" gives the status.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanzouFolderResponse
{
	private List<LanzouFolder> info;

	@SerializedName("zt")
	private int status;

	public List<LanzouFolder> getInfo() {
		return info;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(LogSubscriber.decodeText(""));
		sb.append(status);
		sb.append(LogSubscriber.decodeText(""));
		sb.append(info);
		sb.append('}');
		return sb.toString();
	}
}
