package com.yu.wrcloud.data;

public class ListItem
{
	/** 登录项 类型 */
	public static final int ITEM_LOGIN = 1;

	/** 用户信息头类型 */
	public static final int ITEM_HEADER_USER = 2;

	/** 赞助项 类型 */
	public static final int ITEM_DONATION = 3;

	/** 常规操作 类型 */
	public static final int ITEM_ACTION = 4;

	/** 声明 类型 */
	public static final int ITEM_STATEMENT = 5;

	private final int type;

	public ListItem(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
