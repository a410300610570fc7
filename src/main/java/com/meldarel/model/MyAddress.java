/*
 * Delivery address split into community name, building, unit and room, plus the user's address id.
 * Fields only have getters, and the class is Serializable, so an instance can be written with Java
 * serialization.
 */
package com.meldarel.model;

import java.io.Serializable;

/**
 * 收货地址
 * 
 */
public class MyAddress implements Serializable {
	/**
	 * 小区名
	 */
	private String communityname;
	/**
	 * 楼栋名称
	 */
	private String building;
	/**
	 * 单元
	 */
	private String unit;
	/**
	 * 房间
	 */
	private String room;
	/**
	 * 用户地址id
	 */
	private String autroomguid;

	public String getCommunityname() {
		return communityname;
	}
	public String getBuilding() {
		return building;
	}
	public String getUnit() {
		return unit;
	}
	public String getRoom() {
		return room;
	}
	public String getAutroomguid() {
		return autroomguid;
	}
}
