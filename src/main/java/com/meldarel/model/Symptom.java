/*
 * Holds a symptom code, its name and a checked flag that starts false.
 */
package com.meldarel.model;

public class Symptom {
	private String symptomname;
    private String symptom;
    /**
     * By bean naming, isChecked() reads a property called checked while setIsChecked() writes one
     * called isChecked.
     */
    private boolean isChecked;
    
	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getSymptom() {
		return symptom;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
	public String getSymptomname() {
		return symptomname;
	}
	public void setSymptomname(String symptomname) {
		this.symptomname = symptomname;
	}
    
}
