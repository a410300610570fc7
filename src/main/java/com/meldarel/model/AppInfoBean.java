/*
 * Holds two String values, APPPATH and APPVERSION, through plain getters and setters; both read
 * null until set.
 */
package com.meldarel.model;

public class AppInfoBean {
	private String APPPATH;
	private String APPVERSION;
	public String getAPPPATH() {
		return APPPATH;
	}
	public void setAPPPATH(String aPPPATH) {
		APPPATH = aPPPATH;
	}
	public String getAPPVERSION() {
		return APPVERSION;
	}
	public void setAPPVERSION(String aPPVERSION) {
		APPVERSION = aPPVERSION;
	}
}
