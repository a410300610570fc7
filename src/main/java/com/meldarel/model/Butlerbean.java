/*
 * Holds ten String fields, each with a getter and setter; the fields are public, so code can also
 * read or write them directly without going through the setters. Counts and ratings such as
 * revnum, starnum and workyear are kept as text, and ifstar is a String flag, so callers parse or
 * compare the text themselves.
 */
package com.meldarel.model;

public class Butlerbean {
	/**
	 * 管家id
	 */
	public String butlerser;
	/**
	 * 管家名称
	 */
	public String butlersername;
	/**
	 * 是否关注
	 */
	public String ifstar;
	/**
	 * 管家头像
	 */
	public String emplimageurl;
	/**
	 * 评论条数
	 */
	public String revnum;
	/**
	 * 平均星级
	 */
	public String starnum;
	/**
	 * 工号
	 */
	public String workerno;

	/**
	 * 电话
	 */
	public String telphone;
	/**
	 * 工作年限
	 */
	public String workyear;
	/**
	 * 工作标志
	 */
	public String workmark;

	public String getButlerser() {
		return butlerser;
	}

	public void setButlerser(String butlerser) {
		this.butlerser = butlerser;
	}

	public String getButlersername() {
		return butlersername;
	}

	public void setButlersername(String butlersername) {
		this.butlersername = butlersername;
	}

	public String getEmplimageurl() {
		return emplimageurl;
	}

	public void setEmplimageurl(String emplimageurl) {
		this.emplimageurl = emplimageurl;
	}

	/**
	 * Raw text or null; no conversion to a boolean.
	 */
	public String getIfstar() {
		return ifstar;
	}

	public void setIfstar(String ifstar) {
		this.ifstar = ifstar;
	}

	public String getRevnum() {
		return revnum;
	}

	public void setRevnum(String revnum) {
		this.revnum = revnum;
	}

	/**
	 * Returned exactly as stored; any decimal form or range check is left to the caller.
	 */
	public String getStarnum() {
		return starnum;
	}

	public void setStarnum(String starnum) {
		this.starnum = starnum;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getWorkerno() {
		return workerno;
	}

	public void setWorkerno(String workerno) {
		this.workerno = workerno;
	}

	public String getWorkmark() {
		return workmark;
	}

	public void setWorkmark(String workmark) {
		this.workmark = workmark;
	}

	public String getWorkyear() {
		return workyear;
	}

	public void setWorkyear(String workyear) {
		this.workyear = workyear;
	}
}
