/*
 * Data holder for an ad or community event; id, title and link are read-only, and only the image
 * has a setter.
 */
package com.meldarel.model;

/**
 * 广告/社区活动
 */
public class Ad {
	/**
	 * 活动id
	 */
	private String id;
	private String title;
	/**
	 * 图片地址
	 */
	private String image;
	/**
	 * 链接地址
	 */
	private String url;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getUrl() {
		return url;
	}
}
