/*
 * Holds the text of one result entry as eight independent String properties. Each getter returns
 * whatever its setter last stored, or null if it was never set. Nothing here checks, trims or
 * relates the values to one another.
 */
package com.meldarel.model;

/**
 * 自测结果详情
 * 
 *
 */

public class DiseaseDetail {
	
	/**
	 * 一级分类
	 */
	private String divname;
	/**
	 * These seven fields and divname are filled only through the setters below. There is no
	 * constructor that takes values, so a new instance starts with every field null.
	 */
	private String diseasetre;
	private String diseasedesc;
	private String diseasesym;
	private String diseasename;
	private String disease;
	private String diseasemed;
	private String diseaseeti;
	public String getDivname() {
		return divname;
	}
	public void setDivname(String divname) {
		this.divname = divname;
	}
	public String getDiseasetre() {
		return diseasetre;
	}
	public void setDiseasetre(String diseasetre) {
		this.diseasetre = diseasetre;
	}
	public String getDiseasedesc() {
		return diseasedesc;
	}
	public void setDiseasedesc(String diseasedesc) {
		this.diseasedesc = diseasedesc;
	}
	public String getDiseasesym() {
		return diseasesym;
	}
	public void setDiseasesym(String diseasesym) {
		this.diseasesym = diseasesym;
	}
	public String getDiseasename() {
		return diseasename;
	}
	public void setDiseasename(String diseasename) {
		this.diseasename = diseasename;
	}
	public String getDisease() {
		return disease;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public String getDiseasemed() {
		return diseasemed;
	}
	public void setDiseasemed(String diseasemed) {
		this.diseasemed = diseasemed;
	}
	public String getDiseaseeti() {
		return diseaseeti;
	}
	public void setDiseaseeti(String diseaseeti) {
		this.diseaseeti = diseaseeti;
	}
	
	

}
