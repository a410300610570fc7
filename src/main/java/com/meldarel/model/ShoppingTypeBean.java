/*
 * Goods category made of an id and a display name, both read-only.
 */
package com.meldarel.model;

/**
 * 商品分类
 */
public class ShoppingTypeBean {
	/**
	 * 分类id
	 */
	private String parttype;
	/**
	 * 分类名
	 */
	private String parttypename;

	public String getParttype() {
		return parttype;
	}
	public String getParttypename() {
		return parttypename;
	}
}
