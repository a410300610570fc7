/*
 * Holds a title, a phone and a somark as public String fields. They can be read directly or
 * through the matching getters and setters, which add no logic.
 */
package com.meldarel.model;

/**
 * 热线
 * 
 *
 */

public class HotlineBean {
	public String title;
	public String phone;
	public String somark;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSomark() {
		return somark;
	}
	public void setSomark(String somark) {
		this.somark = somark;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	

}
