/*
 * Gson-bound model of a file listing reply. The JSON key "text" fills a list of FileInfo entries,
 * "zt" fills an integer status, and "info" maps by its field name. Instances are read through
 * getters only, since there are no setters.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanzouFileGroup
{
	@SerializedName("text")
	private List<FileInfo> fileInfo;

	private String info;

	@SerializedName("zt")
	private int status;

	public List<FileInfo> getFileInfo() {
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
		// Appends the status and info, then delegates to the list's own toString, which calls
		// FileInfo.toString on each element.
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
	 * One file entry: "name_all" feeds name, while id, icon, size and time map by field name and
	 * stay Strings as received.
	 */
	public static class FileInfo
	{
		private String id;

		private String icon;

		@SerializedName("name_all")
		private String name;

		private String size;

		private String time;


		public String getIcon() {
			return icon;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSize() {
			return size;
		}

		public String getTime() {
			return time;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder();
			sb.append(LogSubscriber.decodeText(""));
			util.StringBuilders.appendField(sb, id, '\'', "");
			util.StringBuilders.appendField(sb, icon, '\'', "");
			util.StringBuilders.appendField(sb, name, '\'', "");
			util.StringBuilders.appendField(sb, size, '\'', "");
			sb.append(time).append('\'');
			sb.append('}');
			return sb.toString();
		}
	}
}
