/*
 * Holds a building name and its id as two String fields with plain getters and setters; both read
 * null until set.
 */
package com.meldarel.model;

public class Buildinglistbean {
	/**
	 * 楼栋名称
	 */
	private String building;
	/**
	 * 楼栋id
	 */
	private String buildingguid;
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getBuildingguid() {
		return buildingguid;
	}
	public void setBuildingguid(String buildingguid) {
		this.buildingguid = buildingguid;
	}
}
