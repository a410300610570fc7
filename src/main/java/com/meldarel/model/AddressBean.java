/*
 * Holds one address record as private fields with a plain getter and setter for each, with no
 * checks or derived values. Most fields are Strings, including flags such as ifdefault,
 * contacthidden and telphonehidden and areas such as floorarea and usearea, so callers compare or
 * parse the text themselves. Only authenstate and roomstate are ints; they read 0 until set, while
 * every String field reads null until set. Location runs through area, community, building, unit
 * and room, each with its own id or name fields, and each setter changes only its own field, so
 * nothing keeps them in step.
 */
package com.meldarel.model;

/**
 * 地址管理实体
 * 
 */
public class AddressBean {
	/**
	 * 城市id
	 */
	private String area;
	/**
	 * 城市名
	 */
	private String areaname;
	/**
	 * 用户地址id
	 */
	private String autroomguid;
	/**
	 * 楼栋名称
	 */
	private String building;
	/**
	 * 楼栋id
	 */
	private String buildingguid;
	/**
	 * 管家id
	 */
	private String butlerser;
	/**
	 * 管家名
	 */
	private String butlersername;
	/**
	 * 小区id
	 */
	private String community;
	/**
	 * 小区guid
	 */
	private String communityguid;
	/**
	 * 小区名
	 */
	private String communityname;
	/**
	 * 联系方式是否保密
	 */
	private String contacthidden;
	/**
	 * 描述
	 */
	private String describe;
	/**
	 * 建筑面积
	 */
	private String floorarea;
	/**
	 * 是否默认地址
	 */
	private String ifdefault;
	/**
	 * 图片地址
	 */
	private String imageurl;
	/**
	 * 物业id
	 */
	private String property;
	/**
	 * 物业名
	 */
	private String propertyname;
	/**
	 * 房间名称
	 */
	private String room;
	/**
	 * 认证状态
	 */
	private int authenstate;
	/**
	 * 房间状态
	 */
	private int roomstate;
	/**
	 * 业务房间id
	 */
	private String roomguid;
	/**
	 * 电话是否保密
	 */
	private String telphonehidden;
	/**
	 * 单元名
	 */
	private String unit;
	/**
	 * 使用面积
	 */
	private String usearea;
	/**
	 * 好友房间id
	 */
    private String friendcomguid;

	/**
	 * Returns null until setFriendcomguid is called.
	 */
	public String getFriendcomguid() {
		return friendcomguid;
	}

	public void setFriendcomguid(String friendcomguid) {
		this.friendcomguid = friendcomguid;
	}

	/**
	 * Returns 0 when setRoomstate was never called, which cannot be told apart from a stored 0.
	 */
	public int getRoomstate() {
		return roomstate;
	}

	public void setRoomstate(int roomstate) {
		this.roomstate = roomstate;
	}

	/**
	 * Same as roomstate: 0 until set, indistinguishable from a stored 0.
	 */
	public int getAuthenstate() {
		return authenstate;
	}

	public void setAuthenstate(int authenstate) {
		this.authenstate = authenstate;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	/**
	 * autroomguid and roomguid are two distinct id fields; setting one leaves the other unchanged.
	 */
	public String getAutroomguid() {
		return autroomguid;
	}

	public void setAutroomguid(String autroomguid) {
		this.autroomguid = autroomguid;
	}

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

	public String getButlerser() {
		return butlerser;
	}

	public void setButlerser(String butlerser) {
		this.butlerser = butlerser;
	}

	public String getButlersername() {
		return butlersername;
	}

	public void setButlersername(String butlersername) {
		this.butlersername = butlersername;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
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

	/**
	 * Returns the flag as raw text or null; no mapping to a boolean is done here.
	 */
	public String getContacthidden() {
		return contacthidden;
	}

	public void setContacthidden(String contacthidden) {
		this.contacthidden = contacthidden;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	/**
	 * Area is kept as text, so any number format or unit passes through unchanged; usearea behaves
	 * the same way.
	 */
	public String getFloorarea() {
		return floorarea;
	}

	public void setFloorarea(String floorarea) {
		this.floorarea = floorarea;
	}

	/**
	 * Raw text or null, not a boolean; callers decide which values mean default.
	 */
	public String getIfdefault() {
		return ifdefault;
	}

	public void setIfdefault(String ifdefault) {
		this.ifdefault = ifdefault;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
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

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getRoomguid() {
		return roomguid;
	}

	public void setRoomguid(String roomguid) {
		this.roomguid = roomguid;
	}

	public String getTelphonehidden() {
		return telphonehidden;
	}

	public void setTelphonehidden(String telphonehidden) {
		this.telphonehidden = telphonehidden;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUsearea() {
		return usearea;
	}

	public void setUsearea(String usearea) {
		this.usearea = usearea;
	}
}
