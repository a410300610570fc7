/*
 * Holds one shop listing as fifteen text fields with plain getters and setters and no logic. It
 * implements Serializable, and since every field is a String, all of them take part in Java
 * serialization.
 */
package com.meldarel.model;

import java.io.Serializable;

public class Shopbean implements Serializable{
	/**
	 * The fixed serialVersionUID of 1L makes Java serialization compare this value rather than one
	 * computed from the class, so adding or removing fields does not by itself make earlier
	 * serialized forms unreadable; removed fields are skipped and added ones read as null.
	 */
	private static final long serialVersionUID = 1L;
	private String shop;
	private String shopname;
	/**
	 * capitalow, capitaup and capitaavg are text, so nothing here enforces capitalow <= capitaavg
	 * <= capitaup; comparing them needs parsing, since as strings "100" sorts before "20".
	 */
	private String capitalow;
	private String capitaup;
	private String capitaavg;
	private String ifhot;
	private String latdate;
	/**
	 * starnum and realstarnum are separate strings with no link kept between them; each is set and
	 * read on its own.
	 */
	private String starnum;
	private String realstarnum;
	private String imageurl;
	private String shopaddress;
	private String ordconqty;
	private String rangecell;
	private String revnum;
	private String shopatt;
	
	public String getCapitaavg() {
		return capitaavg;
	}
	public void setCapitaavg(String capitaavg) {
		this.capitaavg = capitaavg;
	}
	public String getCapitalow() {
		return capitalow;
	}
	public void setCapitalow(String capitalow) {
		this.capitalow = capitalow;
	}
	public String getCapitaup() {
		return capitaup;
	}
	public void setCapitaup(String capitaup) {
		this.capitaup = capitaup;
	}
	public String getIfhot() {
		return ifhot;
	}
	public void setIfhot(String ifhot) {
		this.ifhot = ifhot;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getLatdate() {
		return latdate;
	}
	public void setLatdate(String latdate) {
		this.latdate = latdate;
	}
	public String getOrdconqty() {
		return ordconqty;
	}
	public void setOrdconqty(String ordconqty) {
		this.ordconqty = ordconqty;
	}
	public String getRangecell() {
		return rangecell;
	}
	public void setRangecell(String rangecell) {
		this.rangecell = rangecell;
	}
	public String getRealstarnum() {
		return realstarnum;
	}
	public void setRealstarnum(String realstarnum) {
		this.realstarnum = realstarnum;
	}
	public String getRevnum() {
		return revnum;
	}
	public void setRevnum(String revnum) {
		this.revnum = revnum;
	}
	public String getShop() {
		return shop;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	public String getShopaddress() {
		return shopaddress;
	}
	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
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
	public String getStarnum() {
		return starnum;
	}
	public void setStarnum(String starnum) {
		this.starnum = starnum;
	}
	
	
	
}
