/*
 * Read-only record of one student search result. With no constructor or setters, only reflection
 * such as JSON parsing fills it, and any missing string field stays null.
 */
package com.lormerio.zhitongbus.entity;

public class SearchStudent {
	private int UserID;
	private String RealName;
	private String Tel;
	private String Sex;
	private String GradeName;
	private String Picture;

	public int getUserID() {
		return UserID;
	}

	public String getRealName() {
		return RealName;
	}

	public String getTel() {
		return Tel;
	}

	public String getSex() {
		return Sex;
	}

	public String getGradeName() {
		return GradeName;
	}

	public String getPicture() {
		return Picture;
	}
}
