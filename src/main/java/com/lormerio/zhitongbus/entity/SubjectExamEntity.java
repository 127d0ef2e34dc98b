/*
 * Describes one paper with its id, name and subject. Paper id, paper name and subject id have
 * setters, but SubjectName has none, so it comes only from reflection-based parsing and stays null
 * on objects built by hand.
 */
package com.lormerio.zhitongbus.entity;

public class SubjectExamEntity {
	private int PaperID;
	private String PaperName;
	private int SubjectID;
	private String SubjectName;

	public int getPaperID() {
		return PaperID;
	}

	public void setPaperID(int paperID) {
		this.PaperID = paperID;
	}

	public String getPaperName() {
		return PaperName;
	}

	public void setPaperName(String paperName) {
		this.PaperName = paperName;
	}

	public int getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(int subjectID) {
		this.SubjectID = subjectID;
	}

	public String getSubjectName() {
		return SubjectName;
	}
}
