/*
 * Describes one item with an image URL, a category parent and its name, a quantity and a price,
 * plus three String flags and a selection flag. Only the five-argument constructor exists, so
 * every instance starts from those values and the remaining fields are filled by setters.
 */
package com.meldarel.model;

import java.io.Serializable;

/**
 * 商品
 * 
 *
 */
public class Good implements Serializable {
	private String iamgeurl;
	private String keyword;
	private String ifrecommend;
	private String parent;
	private String parentname;
	private String ifhot;
	private int num;
	private float price;
	/**
	 * Starts true, so a freshly built item counts as checked until setIsCheck(false) is called.
	 * Its accessors are named isCheck and setIsCheck.
	 */
	private boolean isCheck = true;
	/**
	 * Leaves keyword, ifrecommend and ifhot null. num and price are stored exactly as given, with
	 * no check for zero or negative values.
	 */
	public Good(String iamgeurl, String parent, String parentname, int num, float price) {
		super();
		this.iamgeurl = iamgeurl;
		this.parent = parent;
		this.parentname = parentname;
		this.num = num;
		this.price = price;
	}
	

	public String getIamgeurl() {
		return iamgeurl;
	}

	public void setIamgeurl(String iamgeurl) {
		this.iamgeurl = iamgeurl;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getIfrecommend() {
		return ifrecommend;
	}

	public void setIfrecommend(String ifrecommend) {
		this.ifrecommend = ifrecommend;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	public String getIfhot() {
		return ifhot;
	}

	public void setIfhot(String ifhot) {
		this.ifhot = ifhot;
	}


	public int getNum() {
		return num;
	}


	public void setNum(int num) {
		this.num = num;
	}


	public float getPrice() {
		return price;
	}


	public void setPrice(float price) {
		this.price = price;
	}


	public boolean isCheck() {
		return isCheck;
	}


	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	

}
