/*
 * Holds a list of bigclass groups, each carrying its own list of smlclass entries with a code and
 * name.
 */
package com.meldarel.model;

import java.util.ArrayList;

public class ShopTypebean {

	public ArrayList<Data> data;
	
	public class Data{
		public String bigclassname;
		public String bigclass;
		public ArrayList<Smlclassarray> smlclassarray;
		
		public class Smlclassarray{
			public String smlclassname;
			public String smlclass;
		}
	}
	
}
