/*
 * Holds one community entry with its property and city: eight String fields with plain getters and
 * setters, unset ones reading null. letter is stored apart from areaname; nothing here derives it
 * from the name, so the two can disagree if set separately.
 */
package com.meldarel.model;

public class City {
	/**
	 * 小区名
	 */
	private String communityname;
	/**
	 * 物业id
	 */
	private String property;
	/**
	 * 物业名
	 */
	private String propertyname;
	/**
	 * 城市id
	 */
	private String area;
	/**
	 * 城市名
	 */
	private String areaname;
	/**
	 * 城市首字母
	 */
	private String letter;
	/**
	 * communityguid and community are two separate identifiers with no doc comment; setting one
	 * leaves the other unchanged.
	 */
	private String communityguid;
	private String community;

	public String getCommunityguid() {
		return communityguid;
	}

	public void setCommunityguid(String communityguid) {
		this.communityguid = communityguid;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}



	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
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

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
