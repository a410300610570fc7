/*
 * Holds one item record as mutable fields with plain getters and setters and no logic; restqty is
 * the only numeric field.
 */
package com.meldarel.model;

public class Panicbuybean {
	
    /**
     * The field and its accessors are spelled iamgeurl, so by JavaBeans naming the property is
     * iamgeurl, and any code that reads it by name must use that spelling.
     */
    private String iamgeurl;
    /**
     * ifhot, ifrecommend and iftimelimitsale are Strings, not booleans, so checks on them compare
     * text.
     */
    private String ifhot;
    private String ifrecommend;
    private String iftimelimitsale;
    private String keyword;
    private String parent;
    private String parentname;
    private String parttype;
    /**
     * price, oldprice and discount are Strings, so arithmetic or comparison on them needs parsing
     * first; a null or non-numeric value fails at that parse, not here.
     */
    private String price;
    private String shop;
    private String discount;
    private String oldprice;
    /**
     * restqty is a primitive float, so an unset record reads 0.0 rather than null, while qtyscale
     * stays a String.
     */
    private float restqty;
    private String qtyscale;
    
    
	public String getOldprice() {
		return oldprice;
	}
	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public float getRestqty() {
		return restqty;
	}
	public void setRestqty(float restqty) {
		this.restqty = restqty;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getQtyscale() {
		return qtyscale;
	}
	public void setQtyscale(String qtyscale) {
		this.qtyscale = qtyscale;
	}
	public String getIamgeurl() {
		return iamgeurl;
	}
	public void setIamgeurl(String iamgeurl) {
		this.iamgeurl = iamgeurl;
	}
	public String getIfhot() {
		return ifhot;
	}
	public void setIfhot(String ifhot) {
		this.ifhot = ifhot;
	}
	public String getIfrecommend() {
		return ifrecommend;
	}
	public void setIfrecommend(String ifrecommend) {
		this.ifrecommend = ifrecommend;
	}
	public String getIftimelimitsale() {
		return iftimelimitsale;
	}
	public void setIftimelimitsale(String iftimelimitsale) {
		this.iftimelimitsale = iftimelimitsale;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
	public String getParttype() {
		return parttype;
	}
	public void setParttype(String parttype) {
		this.parttype = parttype;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getShop() {
		return shop;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
    
}
