/*
 * Holds a summary with desc, pointsum, remark and url Strings and a list of nested Array entries,
 * each carrying iffirstauthen, mobilephone and point Strings. Points are kept as text at both
 * levels, so any total has to be computed by the caller after parsing.
 */
package com.meldarel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邀请好友
 * 
 *
 */

public class InvitefriendBean {
	private String desc;
	private String pointsum;
	private String remark;
	private String url;
	/**
	 * array is public as well as having accessors, so other code can replace it without going
	 * through setArray.
	 */
	public ArrayList<Array> array;
	
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPointsum() {
		return pointsum;
	}
	public void setPointsum(String pointsum) {
		this.pointsum = pointsum;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public ArrayList<Array> getArray() {
		return array;
	}
	public void setArray(ArrayList<Array> array) {
		this.array = array;
	}

	/**
	 * Array implements Serializable while the outer bean does not, so entries can be serialized on
	 * their own.
	 */
	public static class Array implements Serializable {
		private String iffirstauthen;
		private String mobilephone;
		private String point;
		public String getIffirstauthen() {
			return iffirstauthen;
		}
		public void setIffirstauthen(String iffirstauthen) {
			this.iffirstauthen = iffirstauthen;
		}
		public String getMobilephone() {
			return mobilephone;
		}
		public void setMobilephone(String mobilephone) {
			this.mobilephone = mobilephone;
		}
		public String getPoint() {
			return point;
		}
		public void setPoint(String point) {
			this.point = point;
		}
		
	
	}
}
