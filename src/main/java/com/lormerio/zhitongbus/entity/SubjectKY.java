/*
 * Serializable holder of a subject ID, a count and a float Pr. The static getSerialversionuid just
 * returns the fixed serialVersionUID of 1.
 */
package com.lormerio.zhitongbus.entity;

import java.io.Serializable;

public class SubjectKY implements Serializable{

	private static final long serialVersionUID = 1L;
	private float Pr;
	private int SubjectID;
	private int Counts;
	public int getCounts() {
		return Counts;
	}
	public void setCounts(int counts) {
		Counts = counts;
	}
	public int getSubjectID() {
		return SubjectID;
	}
	public void setSubjectID(int subjectID) {
		SubjectID = subjectID;
	}
	public float getPr() {
		return Pr;
	}
	public void setPr(float pr) {
		Pr = pr;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
