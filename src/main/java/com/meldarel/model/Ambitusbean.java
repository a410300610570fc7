/*
 * Holds three String fields, aroundshopname, imageurl and contactway, each read and written only
 * through its plain getter and setter with no checks; unset fields read null.
 */
package com.meldarel.model;

/**
 * 附近商家
 */
public class Ambitusbean {
	/**
	 * 商家名称
	 */
    private String aroundshopname;
	/**
	 * 商家图片
	 */
    private String imageurl;
	/**
	 * 商家联系方式
	 */
    private String contactway;

	public String getAroundshopname() {
		return aroundshopname;
	}

	public void setAroundshopname(String aroundshopname) {
		this.aroundshopname = aroundshopname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getContactway() {
		return contactway;
	}

	public void setContactway(String contactway) {
		this.contactway = contactway;
	}
}
