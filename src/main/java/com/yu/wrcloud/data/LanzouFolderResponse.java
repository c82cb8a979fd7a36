package com.yu.wrcloud.data;

import strings.StringDecoder;

import json.JsonName;

import java.util.List;

public class LanzouFolderResponse
{
	private List<LanzouFolder> info;

	@JsonName("zt")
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
		sb.append(StringDecoder.decode(""));
		sb.append(status);
		sb.append(StringDecoder.decode(""));
		sb.append(info);
		sb.append('}');
		return sb.toString();
	}
}
