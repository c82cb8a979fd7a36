package com.yu.wrcloud.data;

import strings.StringDecoder;

import json.JsonName;

import java.util.List;

public class LanzouFileResponse
{
	@JsonName("text")
	private List<LanzouFile> lanzouFiles;

	@JsonName("zt")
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
		sb.append(StringDecoder.decode(""));
		sb.append(status);
		sb.append(StringDecoder.decode(""));
		sb.append(lanzouFiles);
		sb.append('}');
		return sb.toString();
	}
}
