/*
 * Holds eight text fields with plain getters and setters and no logic or validation; each value is
 * null until its setter runs.
 */
package com.meldarel.model;

public class Propertyinfobean {
	private String chartype;
	private String cloudpoint;
	private String execinte;
	/**
	 * fullamt here is a String, unlike the float fullamt in OrderInfo, so moving a value between
	 * the two needs parsing or formatting.
	 */
	private String fullamt;
	/**
	 * pointamtm, pointdkjf and pointtop are also text, so any numeric comparison between them
	 * needs each parsed first.
	 */
	private String pointamtm;
	private String pointdkjf;
	private String pointtop;
	private String remark;
	public String getChartype() {
		return chartype;
	}
	public void setChartype(String chartype) {
		this.chartype = chartype;
	}
	public String getCloudpoint() {
		return cloudpoint;
	}
	public void setCloudpoint(String cloudpoint) {
		this.cloudpoint = cloudpoint;
	}
	public String getExecinte() {
		return execinte;
	}
	public void setExecinte(String execinte) {
		this.execinte = execinte;
	}
	public String getFullamt() {
		return fullamt;
	}
	public void setFullamt(String fullamt) {
		this.fullamt = fullamt;
	}
	public String getPointamtm() {
		return pointamtm;
	}
	public void setPointamtm(String pointamtm) {
		this.pointamtm = pointamtm;
	}
	public String getPointdkjf() {
		return pointdkjf;
	}
	public void setPointdkjf(String pointdkjf) {
		this.pointdkjf = pointdkjf;
	}
	public String getPointtop() {
		return pointtop;
	}
	public void setPointtop(String pointtop) {
		this.pointtop = pointtop;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	

}
