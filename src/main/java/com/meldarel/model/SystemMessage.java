/*
 * Holds one message record as six text fields with plain accessors and no logic; each is null
 * until set.
 */
package com.meldarel.model;

public class SystemMessage {
	private String msgdate;
	private String content;
	private String title;
	private String contentdesc;
	private String msgid;
	/**
	 * bl_read is a String, not a boolean, so read state is tested by comparing text; its accessors
	 * keep the underscore, as getBl_read and setBl_read.
	 */
	private String bl_read;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMsgdate() {
		return msgdate;
	}
	public void setMsgdate(String msgdate) {
		this.msgdate = msgdate;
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
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getBl_read() {
		return bl_read;
	}
	public void setBl_read(String bl_read) {
		this.bl_read = bl_read;
	}
	
}
