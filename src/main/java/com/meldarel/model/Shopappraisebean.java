/*
 * Holds one appraisal record as five text fields with plain accessors and no logic.
 */
package com.meldarel.model;

public class Shopappraisebean {
	/**
	 * starnum and stardate are Strings, so ordering appraisals by them compares text, where "10"
	 * sorts before "9".
	 */
	private String starnum;
	private String starmark;
	private String stardate;
	private String mobilephone;
	private String imageurl;
	
	public String getStarnum() {
		return starnum;
	}
	public void setStarnum(String starnum) {
		this.starnum = starnum;
	}
	public String getStarmark() {
		return starmark;
	}
	public void setStarmark(String starmark) {
		this.starmark = starmark;
	}
	public String getStardate() {
		return stardate;
	}
	public void setStardate(String stardate) {
		this.stardate = stardate;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	
}
