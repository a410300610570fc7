/*
 * Pairs a unit label with a buildingguid, both text and null until set, with plain accessors and
 * no checks.
 */
package com.meldarel.model;

public class UnitlistBean {
	private String unit;
	private String buildingguid;
	
	
	
	public String getBuildingguid() {
		return buildingguid;
	}
	public void setBuildingguid(String buildingguid) {
		this.buildingguid = buildingguid;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}

	
}
