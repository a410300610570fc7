/*
 * Holds two String fields, bxtype and bxtypename, with plain getters and setters; both read null
 * until set.
 */
package com.meldarel.model;

public class Bxtypebean {
	/**
	 * 报修类型
	 */
	private String bxtype;
	/**
	 * 报修类型名称
	 */
	private String bxtypename;

	public String getBxtype() {
		return bxtype;
	}

	public void setBxtype(String bxtype) {
		this.bxtype = bxtype;
	}

	public String getBxtypename() {
		return bxtypename;
	}

	public void setBxtypename(String bxtypename) {
		this.bxtypename = bxtypename;
	}
}
