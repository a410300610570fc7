/*
 * Holds the fuller view of one item: a price, the same keyword, flag and parent fields found on
 * Good, a favourite flag, a content URL, a list description, and a list of nested ImageList
 * entries. Only the default constructor exists, so the Strings and the list start null and price
 * starts at 0.0 until setters fill them.
 */
package com.meldarel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情
 * 
 *
 */

public class GoodDetail implements Serializable{
	/**
	 * price is a float, as on Good, so a value can be copied between the two classes without
	 * conversion.
	 */
	private float price;
	private String keyword;
	private String ifrecommend;
	private String parent;
	private String parentname;
	private String ifhot;
	/**
	 * getImagelist hands back this same list object, so changes made through it show up in the
	 * detail. A detail that never had setImagelist called returns null, not an empty list.
	 */
	private ArrayList<ImageList> imagelist;
	private String iffavorite;
	private String contenturl;
	private String listdesc;
	
	public String getListdesc() {
		return listdesc;
	}


	public void setListdesc(String listdesc) {
		this.listdesc = listdesc;
	}


	public float getPrice() {
		return price;
	}


	public void setPrice(float price) {
		this.price = price;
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


	public ArrayList<ImageList> getImagelist() {
		return imagelist;
	}


	public void setImagelist(ArrayList<ImageList> imagelist) {
		this.imagelist = imagelist;
	}


	public String getIffavorite() {
		return iffavorite;
	}


	public void setIffavorite(String iffavorite) {
		this.iffavorite = iffavorite;
	}


	public String getContenturl() {
		return contenturl;
	}


	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}


	/**
	 * Pairs an image URL with a sequence value kept as a String. No ordering is applied here, and
	 * sorting by imageseq as text would place "10" before "9".
	 */
	public static class ImageList implements Serializable{
		private String iamgeurl;
		private String imageseq;
		public String getIamgeurl() {
			return iamgeurl;
		}
		public void setIamgeurl(String iamgeurl) {
			this.iamgeurl = iamgeurl;
		}
		public String getImageseq() {
			return imageseq;
		}
		public void setImageseq(String imageseq) {
			this.imageseq = imageseq;
		}
		
		
	}

}
