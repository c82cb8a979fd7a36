/*
 * Wraps a list outcome with a success flag and failure message; onResultEvent dispatches it to a
 * ResultEvent callback.
 */
package com.yu.wrcloud.data;

import java.util.List;

/** 返回结果类 */
public class Result<T>
{
	private List<T> data;
	private String statusMessage;
	private Boolean isSuccess;

	public List<T> getData() {
		return data;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public Boolean isSuccess() {
		return isSuccess;
	}

	public void onResultEvent(ResultEvent<T> resultEvent) {
		// A success with null data still goes to onError, passing statusMessage, which may be
		// null. isSuccess is a Boolean, so after setSuccess(null) the unboxing here throws
		// NullPointerException.
		if(isSuccess && data != null) resultEvent.onSuccess(data);
		else resultEvent.onError(statusMessage);

		// Runs after either branch, so callbacks can rely on it for cleanup.
		resultEvent.onCompleted();
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	/** 设置失败原因 */
	public Result<T> setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
		return this;
	}

	public Result<T> setSuccess(Boolean success) {
		isSuccess = success;
		return this;
	}

	public Result() {
		isSuccess = true;
	}

	public Result(List<T> data) {
		this.data = data;
		this.isSuccess = true;
	}

	public interface ResultEvent<T>
	{
		void onSuccess(List<T> data);
		void onError(String statusMessage);
		void onCompleted();
	}
}
