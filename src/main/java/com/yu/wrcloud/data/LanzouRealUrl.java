package com.yu.wrcloud.data;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only Gson-bound reply holding a "zt" status plus the inf and url strings.
 */
public class LanzouRealUrl
{
	@SerializedName("zt")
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
