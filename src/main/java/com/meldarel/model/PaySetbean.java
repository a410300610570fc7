/*
 * Holds four text fields with plain accessors; ifselect is a String rather than a boolean, so a
 * selected state is tested by comparing text, and every field is null until set.
 */
package com.meldarel.model;

public class PaySetbean {
	private String ifselect;
	private String presenmark;
	private String emplnochargeid;
	private String presenname;
	
	public String getEmplnochargeid() {
		return emplnochargeid;
	}
	public void setEmplnochargeid(String emplnochargeid) {
		this.emplnochargeid = emplnochargeid;
	}
	public String getPresenname() {
		return presenname;
	}
	public void setPresenname(String presenname) {
		this.presenname = presenname;
	}
	public String getPresenmark() {
		return presenmark;
	}
	public void setPresenmark(String presenmark) {
		this.presenmark = presenmark;
	}
	public String getIfselect() {
		return ifselect;
	}
	public void setIfselect(String ifselect) {
		this.ifselect = ifselect;
	}
	
	
}
