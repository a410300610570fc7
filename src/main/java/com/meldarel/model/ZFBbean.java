/*
 * Result of a payment check: the chosen payment method plus the Alipay parameters that go with it
 * (partner, account, PKCS#8 private key, title and notify URL), all read-only.
 */
package com.meldarel.model;

/**
 * 支付检查返回：支付方式及支付宝参数
 */
public class ZFBbean {
	/**
	 * 支付方式 P1 支付宝, P2 微信, "" 余额
	 */
	private String payment;
	private String partner;
	private String account;
	private String privatekeypkcs8;
	private String title;
	private String notifyurl;

	public String getPayment() {
		return payment;
	}
	public String getPartner() {
		return partner;
	}
	public String getAccount() {
		return account;
	}
	public String getPrivatekeypkcs8() {
		return privatekeypkcs8;
	}
	public String getTitle() {
		return title;
	}
	public String getNotifyurl() {
		return notifyurl;
	}
}
