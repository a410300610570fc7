/*
 * Groups money, curtamt, disfeeamt, orderamt and totalamt as Strings. No parsing, arithmetic or
 * check that the amounts add up happens here.
 */
package com.meldarel.model;

public class Moneybean {

	private String money;

	private String curtamt;//当前现金
	private String disfeeamt;//优惠
	/**
	 * No relation is enforced between orderamt and totalamt; setting one leaves the other as it
	 * was.
	 */
	private String orderamt;
	private String totalamt;

	
	

	public String getCurtamt() {
		return curtamt;
	}

	public void setCurtamt(String curtamt) {
		this.curtamt = curtamt;
	}

	public String getDisfeeamt() {
		return disfeeamt;
	}

	public void setDisfeeamt(String disfeeamt) {
		this.disfeeamt = disfeeamt;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderamt() {
		return orderamt;
	}

	public void setOrderamt(String orderamt) {
		this.orderamt = orderamt;
	}

	public String getTotalamt() {
		return totalamt;
	}

	public void setTotalamt(String totalamt) {
		this.totalamt = totalamt;
	}
	
	
	
}
