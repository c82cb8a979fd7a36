package com.yu.wrcloud.data;

/** 蓝奏云事件通知类型 */
public class LanzouNotify
{
	/** 进度条 */
	public static final int TYPE_PROGRESS = 1;
	/** 状态 */
	public static final int TYPE_STATE = 2;
	/** 图标 */
	public static final int TYPE_ICON = 3;
	/** 下载 */
	public static final int TYPE_DOWNLOAD = 4;
	/** 进度条开始 */
	public static final int TYPE_PROGRESS_START = 5;
	/** 进度条结束 */
	public static final int TYPE_PROGRESS_END = 6;
	/** 下载错误 */
	public static final int TYPE_DOWNLOAD_ERROR = 7;
	/** 下载完成 */
	public static final int TYPE_DOWNLOAD_COMPLETED = 8;
	/** 编辑文件 */
	public static final int TYPE_EDIT_FILE = 9;
	/** 改变选择 */
	public static final int TYPE_CHANGE_SELECT = 10;
}
