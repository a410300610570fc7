/*
 * Holds one comment list entry: seven private String fields with plain getters and setters and no
 * checks. Numbers and flags such as starnum and ifauthen stay text, and docdate is not parsed into
 * a date, so callers format and compare them. Unlike Commbean, the fields are private and the
 * entry also carries mobilephone and iconimageurl.
 */
package com.meldarel.model;

/**
 * 评论列表
 */
public class Discusslistbean {
	/**
	 * 评论单号
	 */
    private String docno;
	/**
	 * 评论日期
	 */
    private String docdate;
	/**
	 * 评论星级
	 */
    private String starnum;
	/**
	 * 评论文字
	 */
    private String starmark;
	/**
	 * 联系方式
	 */
    private String mobilephone;
	/**
	 * 头像
	 */
    private String iconimageurl;
	/**
	 * 是否认证
	 */
    private String ifauthen;

	public String getDocno() {
		return docno;
	}

	public void setDocno(String docno) {
		this.docno = docno;
	}

	public String getDocdate() {
		return docdate;
	}

	public void setDocdate(String docdate) {
		this.docdate = docdate;
	}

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

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getIconimageurl() {
		return iconimageurl;
	}

	public void setIconimageurl(String iconimageurl) {
		this.iconimageurl = iconimageurl;
	}

	/**
	 * Returns the raw flag text or null, not a boolean.
	 */
	public String getIfauthen() {
		return ifauthen;
	}

	public void setIfauthen(String ifauthen) {
		this.ifauthen = ifauthen;
	}

}
