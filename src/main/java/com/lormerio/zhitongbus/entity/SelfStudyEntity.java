/*
 * Plain Serializable holder pairing a PaperID and a subject with three counts. The setters store
 * values unchecked, so nothing here keeps RightCount within DoneCount or DoneCount within Counts.
 * All three counts read 0 until set.
 */
package com.lormerio.zhitongbus.entity;

import java.io.Serializable;

public class SelfStudyEntity implements Serializable{
	private int PaperID;
	private int SubjectID;
	private int RightCount;
	private int Counts;
	private int DoneCount;
	private String SubjectName;
	public int getPaperID() {
		return PaperID;
	}
	public void setPaperID(int paperID) {
		PaperID = paperID;
	}
	public int getSubjectID() {
		return SubjectID;
	}
	public void setSubjectID(int subjectID) {
		SubjectID = subjectID;
	}
	public int getRightCount() {
		return RightCount;
	}
	public void setRightCount(int rightCount) {
		RightCount = rightCount;
	}
	public int getCounts() {
		return Counts;
	}

	public void setCounts(int counts) {
		Counts = counts;
	}
	public int getDoneCount() {
		return DoneCount;
	}
	public void setDoneCount(int doneCount) {
		DoneCount = doneCount;
	}
	
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
}
