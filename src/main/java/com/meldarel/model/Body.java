/*
 * Holds three String fields, bodypart, bodygra and bodypartname, each with a plain getter and
 * setter; nothing ties a part to its group or name, and unset fields read null.
 */
package com.meldarel.model;

/**
 * 体征部位
 */
public class Body {
	/**
	 * 体征部位
	 */
	private String bodypart;
	/**
	 * 体征部位分类
	 */
	private String bodygra;

	/**
	 * 体征部位名称
	 */
	private String bodypartname;

	public String getBodypartname() {
		return bodypartname;
	}

	public void setBodypartname(String bodypartname) {
		this.bodypartname = bodypartname;
	}

	public String getBodypart() {
		return bodypart;
	}

	public void setBodypart(String bodypart) {
		this.bodypart = bodypart;
	}

	public String getBodygra() {
		return bodygra;
	}

	public void setBodygra(String bodygra) {
		this.bodygra = bodygra;
	}
}
