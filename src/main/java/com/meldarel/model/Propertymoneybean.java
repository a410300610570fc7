/*
 * Holds a boxed Double money plus seven text fields with plain accessors and no computation
 * between them.
 */
package com.meldarel.model;

public class Propertymoneybean {
	/**
	 * money is a boxed Double, so it starts as null; unboxing getMoney() into a double before
	 * setMoney runs throws NullPointerException.
	 */
	private Double money;
	private String title;
	private String docno;
	/**
	 * curtamt, realamt, sumchargeamt and sumlateamt are kept as text, and nothing here keeps them
	 * consistent with money or with each other.
	 */
	private String curtamt;
	private String curtpoint;
	private String realamt;
	private String sumchargeamt;
	private String sumlateamt;
	
	

	
	
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDocno() {
		return docno;
	}
	public void setDocno(String docno) {
		this.docno = docno;
	}
	public String getCurtamt() {
		return curtamt;
	}
	public void setCurtamt(String curtamt) {
		this.curtamt = curtamt;
	}
	public String getCurtpoint() {
		return curtpoint;
	}
	public void setCurtpoint(String curtpoint) {
		this.curtpoint = curtpoint;
	}
	public String getRealamt() {
		return realamt;
	}
	public void setRealamt(String realamt) {
		this.realamt = realamt;
	}
	public String getSumchargeamt() {
		return sumchargeamt;
	}
	public void setSumchargeamt(String sumchargeamt) {
		this.sumchargeamt = sumchargeamt;
	}
	public String getSumlateamt() {
		return sumlateamt;
	}
	public void setSumlateamt(String sumlateamt) {
		this.sumlateamt = sumlateamt;
	}
	
	

}
