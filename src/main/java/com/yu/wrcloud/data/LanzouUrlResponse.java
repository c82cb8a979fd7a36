package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound reply whose "info" object becomes a single LanzouFileUrl, with "zt" as the status.
 */
public class LanzouUrlResponse
{
	@SerializedName("zt")
	private int status;

	private LanzouFileUrl info;

	public LanzouFileUrl getInfo() {
		return info;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Public fields renamed from JSON keys: "f_id" to id, "is_newd" to host, "new_url" to url,
	 * "onof" to hasPwd, "pwd" to password and "des" to describe, while name maps by its own name.
	 * Only name and describe have setters.
	 */
	public static class LanzouFileUrl
	{
		@SerializedName("f_id")
		public String id;

		public String name;

		@SerializedName("is_newd")
		public String host;

		@SerializedName("new_url")
		public String url;

		@SerializedName("onof")
		public int hasPwd;

		@SerializedName("pwd")
		public String password;

		@SerializedName("des")
		public String describe;

		public String getDescribe() {
			return describe;
		}

		public int getHasPwd() {
			return hasPwd;
		}

		public String getHost() {
			return host;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPassword() {
			return password;
		}

		public String getUrl() {
			return url;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * name is left out of this string, and hasPwd is appended as its raw int.
		 */
		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder();
			sb.append(LogSubscriber.decodeText(""));
			util.StringBuilders.appendField(sb, id, '\'', "");
			util.StringBuilders.appendField(sb, host, '\'', "");
			util.StringBuilders.appendField(sb, url, '\'', "");
			sb.append(hasPwd);
			sb.append(LogSubscriber.decodeText(""));
			util.StringBuilders.appendField(sb, password, '\'', "");
			sb.append(describe).append('\'');
			sb.append('}');
			return sb.toString();
		}
	}
}
