/*
 * Holds a shop code with its shopname and shopatt as text, with plain getters and setters and no
 * validation; all three are null until set.
 */
package com.meldarel.model;

public class ShopListBean {
	private String shop;
	private String shopname;
	private String shopatt;
	
	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getShopatt() {
		return shopatt;
	}

	public void setShopatt(String shopatt) {
		this.shopatt = shopatt;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
}
