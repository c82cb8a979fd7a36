/*
 * Gson-bound upload reply: "zt" gives the status, "info" a message and "text" a list of
 * LanzouUploadInfo entries.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanzouUploadResponse
{
	@SerializedName("zt")
	private int status;

	private String info;

	@SerializedName("text")
	private List<LanzouUploadInfo> fileInfo;

	public List<LanzouUploadInfo> getFileInfo() {
		return fileInfo;
	}

	public String getInfo() {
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
		util.StringBuilders.appendField(sb, info, '\'', "");
		sb.append(fileInfo);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * These fields carry no annotations, so Gson matches them to JSON keys of the same names, f_id
	 * and name_all included. id is a boxed Long and stays null when its key is absent.
	 */
	public static class LanzouUploadInfo
	{
		private Long id;

		private String f_id;

		private String name_all;

		private String size;

		public String getF_id() {
			return f_id;
		}

		public Long getId() {
			return id;
		}

		public String getName_all() {
			return name_all;
		}

		public String getSize() {
			return size;
		}
	}
}
