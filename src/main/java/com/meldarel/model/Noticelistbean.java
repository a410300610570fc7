/*
 * Holds one list entry as five Strings: sysid, title, contentdesc, image and modifydate.
 */
package com.meldarel.model;

public class Noticelistbean {

	private String sysid;
	private String title;
	private String contentdesc;
	private String image;
	/**
	 * modifydate is plain text that nothing here parses. Sorting entries by it compares
	 * characters, which matches time order only when every value uses the same fixed-width format.
	 */
	private String modifydate;
	
	
	public String getSysid() {
		return sysid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContentdesc() {
		return contentdesc;
	}
	public void setContentdesc(String contentdesc) {
		this.contentdesc = contentdesc;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getModifydate() {
		return modifydate;
	}
	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}
	
}
