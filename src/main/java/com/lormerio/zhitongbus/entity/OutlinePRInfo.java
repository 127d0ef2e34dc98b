/*
 * Plain holder for one outline's ID, name, question count and float Pr, used as the element type
 * of SubjectPR's bad and good outline lists. Setters store values unchecked.
 */
package com.lormerio.zhitongbus.entity;

public class OutlinePRInfo {

	private float Pr;
	private int OutlineID;
	private String OutlineName;
	private int QuestionCount;

	public int getQuestionCount() {
		return QuestionCount;
	}

	public void setQuestionCount(int questionCount) {
		QuestionCount = questionCount;
	}

	public int getOutlineID() {
		return OutlineID;
	}

	public void setOutlineID(int outlineID) {
		OutlineID = outlineID;
	}

	public String getOutlineName() {
		return OutlineName;
	}

	public void setOutlineName(String outlineName) {
		OutlineName = outlineName;
	}

	public float getPr() {
		return Pr;
	}

	public void setPr(float pr) {
		Pr = pr;
	}

}
