/*
 * Holds one vaccine record as six text fields with plain accessors and no logic.
 */
package com.meldarel.model;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java derives one from the class
 * shape; adding, removing or renaming members changes it, and earlier serialized forms then fail
 * to load with InvalidClassException.
 */
public class Vaccine implements Serializable{
	private String vacseq;
	private String vaccinename;
	private String vaccinedate;
	private String vacage;
	private String lnodose;
	private String activitylink;
	
	public String getVacseq() {
		return vacseq;
	}
	public void setVacseq(String vacseq) {
		this.vacseq = vacseq;
	}
	public String getVaccinename() {
		return vaccinename;
	}
	public void setVaccinename(String vaccinename) {
		this.vaccinename = vaccinename;
	}
	public String getVaccinedate() {
		return vaccinedate;
	}
	public void setVaccinedate(String vaccinedate) {
		this.vaccinedate = vaccinedate;
	}
	public String getVacage() {
		return vacage;
	}
	public void setVacage(String vacage) {
		this.vacage = vacage;
	}
	public String getLnodose() {
		return lnodose;
	}
	public void setLnodose(String lnodose) {
		this.lnodose = lnodose;
	}
	public String getActivitylink() {
		return activitylink;
	}
	public void setActivitylink(String activitylink) {
		this.activitylink = activitylink;
	}
	
	
	
}
