/*
 * Holds shop details as public fields of one Data record; Telarray is an inner class of Data, so
 * building an entry needs a Data instance, as in data.new Telarray().
 */
package com.meldarel.model;

import java.util.List;

public class ShopInfobean {
	
	public Data data;
	
	public class Data{
		public String disfeeamt;
		public String imageurl;
		public String capitaavg;
		public String shopaddress;
		public String shopname;
		public String shopdesc;
		public String subordmark2;
		public String rangecell;
		public String latitude;
		public String longitude;
		public String subordmark1;
		public String curtrang;
		public List<Telarray> telarray;
		
		public class Telarray{
			public String telphone;
		
		}
		
	}
	
}
