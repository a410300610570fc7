/*
 * Holds four String properties for one list entry: an id, a name, an image URL and viewway. Each
 * stays null until its setter runs.
 */
package com.meldarel.model;

public class Homelistbean {

	private String homeserviceid;
	private String homeservicename;
	private String imageurl;
	/**
	 * viewway is stored as an opaque String; this class gives its values no meaning and checks
	 * none of them.
	 */
	private String viewway;
	
	public String getHomeserviceid() {
		return homeserviceid;
	}
	public void setHomeserviceid(String homeserviceid) {
		this.homeserviceid = homeserviceid;
	}
	public String getHomeservicename() {
		return homeservicename;
	}
	public void setHomeservicename(String homeservicename) {
		this.homeservicename = homeservicename;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getViewway() {
		return viewway;
	}
	public void setViewway(String viewway) {
		this.viewway = viewway;
	}
	
	
}
