/*
 * Holds a public list of Data records, each carrying one commonexpository string.
 */
package com.meldarel.model;

import java.util.ArrayList;

public class Positorylistbean {
	
	public ArrayList<Data> data;
	
	public class Data{
		public String commonexpository;
	}

}
