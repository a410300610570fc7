/*
 * Holds a chargeid and chargeyear pair as text with plain accessors; chargeyear is a String, so
 * sorting by it is textual, not numeric.
 */
package com.meldarel.model;

public class Propertyyearbean {
	private String chargeid;
	private String chargeyear;
	public String getChargeid() {
		return chargeid;
	}
	public void setChargeid(String chargeid) {
		this.chargeid = chargeid;
	}
	public String getChargeyear() {
		return chargeyear;
	}
	public void setChargeyear(String chargeyear) {
		this.chargeyear = chargeyear;
	}
	
}
