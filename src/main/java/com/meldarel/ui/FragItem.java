/*
 * Describes one tab for FragmentHost and FragmentHost4Act: its title, its fragment and whether an
 * unread-count badge with its number is shown. The hosts read these fields while building their
 * title row in commit.
 */
package com.meldarel.ui;

import com.google.gson.annotations.SerializedName;
import com.meldarel.framework.BaseFragmentListener;

public class FragItem {
	
	/**
	 * Gson fills title from the JSON key partkindname and tag from partkind.
	 */
	@SerializedName("partkindname")
	private String title;
	@SerializedName("partkind")
	private String tag;
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	private BaseFragmentListener fragment;
	private boolean displayUnreadLabel;
	private int unreadCount;
	
	public FragItem(String title, BaseFragmentListener fragment, boolean displayUnreadLabel) {
		super();
		this.title = title;
		this.fragment = fragment;
		this.displayUnreadLabel = displayUnreadLabel;
	}

	public FragItem(String title, BaseFragmentListener fragment) {
		this(title, fragment, false);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public boolean isDisplayUnreadLabel() {
		return displayUnreadLabel;
	}

	public void setDisplayUnreadLabel(boolean displayUnreadLabel) {
		this.displayUnreadLabel = displayUnreadLabel;
	}

	public BaseFragmentListener getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragmentListener fragment) {
		this.fragment = fragment;
	}
}
