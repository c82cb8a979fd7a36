/*
 * Generic Gson-bound reply with a "zt" status and plain info and text strings. Here "text" is a
 * single String, whereas other replies map the same key to a list.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

public class LanzouResponse
{
	@SerializedName("zt")
	private int status;

	private String info;

	private String text;

	public String getInfo() {
		return info;
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(LogSubscriber.decodeText(""));
		sb.append(status);
		sb.append(LogSubscriber.decodeText(""));
		util.StringBuilders.appendField(sb, info, '\'', "");
		sb.append(text).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
