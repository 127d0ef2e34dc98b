/*
 * Groups one subject's ID and name with three lists: BadOutlines and GoodOutlines, each an
 * OutlinePRInfo list whose entries carry their own Pr, plus a PrInfo list. The setters keep the
 * caller's list references rather than copies. Each list is null until set, so readers must check
 * before iterating.
 */
package com.lormerio.zhitongbus.entity;

import java.util.List;

public class SubjectPR {

	private List<OutlinePRInfo> BadOutlines;
	private List<OutlinePRInfo> GoodOutlines;
	/**
	 * The field has the same name as its element type. In type positions, Java still resolves
	 * PrInfo to the class.
	 */
	private List<PrInfo> PrInfo;
	private int SubjectID;
	private String SubjectName;

	public List<OutlinePRInfo> getBadOutlines() {
		return BadOutlines;
	}

	public void setBadOutlines(List<OutlinePRInfo> badOutlines) {
		BadOutlines = badOutlines;
	}

	public List<OutlinePRInfo> getGoodOutlines() {
		return GoodOutlines;
	}

	public void setGoodOutlines(List<OutlinePRInfo> goodOutlines) {
		GoodOutlines = goodOutlines;
	}

	public List<PrInfo> getPrInfo() {
		return PrInfo;
	}

	public void setPrInfo(List<PrInfo> prInfo) {
		PrInfo = prInfo;
	}

	public int getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(int subjectID) {
		SubjectID = subjectID;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
}
