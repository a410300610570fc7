/*
 * Fixed row of a feature list: an icon resource id, a title, right-hand text and an unread count,
 * all set once in the constructor and only read afterwards.
 */
package com.meldarel.model;

/**
 * 功能列表项：图标、标题、右侧文字、未读数
 */
public class Frag4Item {
	private int icon;
	private String title;
	private String value;
	private int unreadCount;

	public Frag4Item(int icon, String title, String value, int unreadCount) {
		this.icon = icon;
		this.title = title;
		this.value = value;
		this.unreadCount = unreadCount;
	}

	public int getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
}
