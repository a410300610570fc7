/*
 * Community notice holding an id, a title and a summary, exposed through getters only.
 */
package com.meldarel.model;

/**
 * 小区公告
 */
public class News {
	private String id;
	private String title;
	/**
	 * 公告摘要
	 */
	private String contentdesc;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContentdesc() {
		return contentdesc;
	}
}
