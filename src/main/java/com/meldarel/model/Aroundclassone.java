/*
 * Holds six String fields in id/name pairs: aroundclassone with its name, aroundclasstwo with its
 * name, and intelligen with its name. Each has a plain getter and setter, unset fields read null,
 * and no setter checks that an id matches its name.
 */
package com.meldarel.model;

public class Aroundclassone {
	/**
	 * 周边分类明细
	 */
	private String aroundclasstwo;
	/**
	 * 周边分类明细名称
	 */
	private String aroundclasstwoname;
	/**
	 * 周边分类id
	 */
	private String aroundclassone;
	/**
	 * 周边分类名称
	 */
	private String aroundclassonename;
	/**
	 * intelligen and intelligenname are set and read like the other four fields, and nothing links
	 * them to the aroundclass pairs.
	 */
	private String intelligen;
	private String intelligenname;

	public String getIntelligen() {
		return intelligen;
	}

	public void setIntelligen(String intelligen) {
		this.intelligen = intelligen;
	}

	public String getIntelligenname() {
		return intelligenname;
	}

	public void setIntelligenname(String intelligenname) {
		this.intelligenname = intelligenname;
	}

	public String getAroundclassone() {
		return aroundclassone;
	}

	public void setAroundclassone(String aroundclassone) {
		this.aroundclassone = aroundclassone;
	}

	public String getAroundclassonename() {
		return aroundclassonename;
	}

	public void setAroundclassonename(String aroundclassonename) {
		this.aroundclassonename = aroundclassonename;
	}

	public String getAroundclasstwo() {
		return aroundclasstwo;
	}

	public void setAroundclasstwo(String aroundclasstwo) {
		this.aroundclasstwo = aroundclasstwo;
	}

	public String getAroundclasstwoname() {
		return aroundclasstwoname;
	}

	public void setAroundclasstwoname(String aroundclasstwoname) {
		this.aroundclasstwoname = aroundclasstwoname;
	}
}
