/*
 * Holds a member's profile as twenty-four text fields with plain getters and setters and no logic
 * or validation. Many come as a value with its name or guid: city and cityname, community with
 * communityguid and communityname, building and buildingguid, memtype and memtypename, property
 * and propertyname, and nothing here keeps a pair in step. It implements Serializable with a fixed
 * serialVersionUID.
 */
package com.meldarel.model;

import java.io.Serializable;

public class User implements Serializable{

	/**
	 * With serialVersionUID fixed at 1L, Java serialization checks this value instead of one
	 * computed from the class, so earlier serialized Users still load after fields change; new
	 * fields read as null and removed ones are dropped.
	 */
	private static final long serialVersionUID = 1L;
	private String guid;
	private String imageurl;
	/**
	 * autroomguid and friendcomguid are stored as given, with no link to buildingguid or
	 * communityguid checked here.
	 */
	private String autroomguid;
	private String friendcomguid;
	private String buildingguid;
	private String iconimageurl;
	/**
	 * authenstate is text, so any check of authentication state compares strings; null means it
	 * was never set.
	 */
	private String authenstate;
	private String areaname;
	private String city;
	private String cityname;
	private String communityguid;
	private String community;
	private String building;
	private String unit;
	private String room;
	private String communityname;
	private String memid;
	private String memname;
	/**
	 * memtype and memtypename are set separately, so updating one leaves the other as it was.
	 */
	private String memtype;
	private String memtypename;
	/**
	 * mobilephone is stored as given; no format or length check happens here.
	 */
	private String mobilephone;
	private String property;
	private String propertyname;
	private String sex;
	
	
	

	public String getAutroomguid() {
		return autroomguid;
	}
	public void setAutroomguid(String autroomguid) {
		this.autroomguid = autroomguid;
	}
	public String getFriendcomguid() {
		return friendcomguid;
	}
	public void setFriendcomguid(String friendcomguid) {
		this.friendcomguid = friendcomguid;
	}
	public String getBuildingguid() {
		return buildingguid;
	}
	public void setBuildingguid(String buildingguid) {
		this.buildingguid = buildingguid;
	}
	public String getIconimageurl() {
		return iconimageurl;
	}
	public void setIconimageurl(String iconimageurl) {
		this.iconimageurl = iconimageurl;
	}
	public String getAuthenstate() {
		return authenstate;
	}
	public void setAuthenstate(String authenstate) {
		this.authenstate = authenstate;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getCommunityguid() {
		return communityguid;
	}
	public void setCommunityguid(String communityguid) {
		this.communityguid = communityguid;
	}
	
	public String getCommunityname() {
		return communityname;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getMemid() {
		return memid;
	}
	public void setMemid(String memid) {
		this.memid = memid;
	}
	public String getMemname() {
		return memname;
	}
	public void setMemname(String memname) {
		this.memname = memname;
	}
	public String getMemtype() {
		return memtype;
	}
	public void setMemtype(String memtype) {
		this.memtype = memtype;
	}
	public String getMemtypename() {
		return memtypename;
	}
	public void setMemtypename(String memtypename) {
		this.memtypename = memtypename;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getPropertyname() {
		return propertyname;
	}
	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}

}
