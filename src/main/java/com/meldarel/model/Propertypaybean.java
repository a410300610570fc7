/*
 * Holds one Data record: a list of Paymentarray entries and a balanceamt string.
 */
package com.meldarel.model;

import java.util.List;

public class Propertypaybean {
	
	public Data data; 
	
	public class Data{
		public List<Paymentarray> paymentarray;
		public String balanceamt;
		
	}
	
	public class Paymentarray{
		public String payment;
		public String paymentname;
		public String iconurl;

	}
	
}
