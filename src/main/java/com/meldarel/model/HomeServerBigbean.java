/*
 * Models a nested structure: the top-level object holds one Data, which holds a description and a
 * list of Bigarray groups. Each Bigarray group has an id, a name, an image URL, a count and a list
 * of HomeSmallbean entries. Data and Bigarray are inner, non-static classes, so each instance is
 * tied to an enclosing instance of the class that contains it.
 */
package com.meldarel.model;

import java.util.List;

public class HomeServerBigbean {
	public Data data;

	/**
	 * Because Data is not static, new Data() compiles only inside a HomeServerBigbean instance
	 * method; elsewhere it must be created as outer.new Data().
	 */
	public  class Data{

		public String homeservicedesc;
		
		public List<Bigarray> bigarray;
		public class Bigarray{
			public String homebigclassid;
			public String imageurl;
			public String homebigclassname;
			/**
			 * smalllist is the only private field of Bigarray, so it is reached only through
			 * getSmalllist and setSmalllist. The other fields can be read directly or through
			 * their accessors.
			 */
			private List<HomeSmallbean> smalllist;
			public int count;
			public int getCount() {
				return count;
			}
			public void setCount(int count) {
				this.count = count;
			}
			public String getHomebigclassid() {
				return homebigclassid;
			}
			public void setHomebigclassid(String homebigclassid) {
				this.homebigclassid = homebigclassid;
			}
			public String getImageurl() {
				return imageurl;
			}
			public void setImageurl(String imageurl) {
				this.imageurl = imageurl;
			}
			public String getHomebigclassname() {
				return homebigclassname;
			}
			public void setHomebigclassname(String homebigclassname) {
				this.homebigclassname = homebigclassname;
			}
			public List<HomeSmallbean> getSmalllist() {
				return smalllist;
			}
			public void setSmalllist(List<HomeSmallbean> smalllist) {
				this.smalllist = smalllist;
			}
			
		}
		public List<Bigarray> getBigarray() {
			return bigarray;
		}
		public void setBigarray(List<Bigarray> bigarray) {
			this.bigarray = bigarray;
		}
		public String getHomeservicedesc() {
			return homeservicedesc;
		}
		public void setHomeservicedesc(String homeservicedesc) {
			this.homeservicedesc = homeservicedesc;
		}
		
	}
}
