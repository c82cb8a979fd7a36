package com.yu.wrcloud.data;

import json.JsonName;

public class LanzouRealUrl
{
	@JsonName("zt")
	private int status;

	private String inf;

	private String url;

	public String getInf() {
		return inf;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}
}
