/*
 * Holds one second-level entry under a Bigarray group: its id, name, count, parent id and price.
 * All of these are set and read with no checks.
 */
package com.meldarel.model;

import java.io.Serializable;

/**
 * 生活服务二级目录
 * 
 *
 */
public class HomeSmallbean implements Serializable {
	private String homesmallclassid;
	private String homesmallclassname;
	private int count;
	
	private String parentid;
	/**
	 * price is kept as a String here, unlike the float prices on Good and Order.GoodArray. Callers
	 * must parse it before doing any arithmetic with it.
	 */
	private String price;
	
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getHomesmallclassid() {
		return homesmallclassid;
	}
	public void setHomesmallclassid(String homesmallclassid) {
		this.homesmallclassid = homesmallclassid;
	}
	public String getHomesmallclassname() {
		return homesmallclassname;
	}
	public void setHomesmallclassname(String homesmallclassname) {
		this.homesmallclassname = homesmallclassname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
