package com.yu.wrcloud.data;

import strings.StringDecoder;

import json.JsonName;

public class LanzouResponse
{
	@JsonName("zt")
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
		sb.append(StringDecoder.decode(""));
		sb.append(status);
		sb.append(StringDecoder.decode(""));
		util.StringBuilders.appendField(sb, info, '\'', "");
		sb.append(text).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
