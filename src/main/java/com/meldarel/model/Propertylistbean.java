/*
 * Holds one chargename string, null until setChargename is called.
 */
package com.meldarel.model;

public class Propertylistbean {
	private String chargename;

	public String getChargename() {
		return chargename;
	}

	public void setChargename(String chargename) {
		this.chargename = chargename;
	}
	
}
