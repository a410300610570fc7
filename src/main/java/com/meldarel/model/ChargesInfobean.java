/*
 * Wraps one Data object of public String fields for amounts, rates and a document number; data is
 * null until assigned.
 */
package com.meldarel.model;

public class ChargesInfobean {
	public Data data;

	/**
	 * Data is a non-static inner class, so creating one needs an enclosing ChargesInfobean
	 * instance.
	 */
	public class Data {
		/**
		 *应收金额
		 */
		public String curtamt;
		/**
		 * 滞纳金
		 */
		public String money;
		/**
		 * 总应收金额
		 */
		public String sumchargeamt;
		/**
		 * 应收比例
		 */
		public String curtpoint;
		public String cloudpoint;
		public String pointtop;
		public String realamt;
		/**
		 * 缴费单号
		 */
		public String docno;
	}
}
