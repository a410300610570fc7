/*
 * Wraps one Data object of three public String fields; data is null until assigned.
 */
package com.meldarel.model;

/**
 * 评论
 */
public class Commbean {
	public Data data;

	public class Data {
		/**
		 * 评论时间
		 */
		public String stardate;
		/**
		 * 评论内容
		 */
		public String starmark;
		/**
		 * 评论星级
		 */
		public String starnum;

	}
}
