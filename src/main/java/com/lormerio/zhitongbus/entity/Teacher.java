/*
 * Holds a teacher's profile fields and derives a numeric role from the jobnature text and the
 * scope. getJobType recomputes the role on every call and writes it into jobType, so a value given
 * to setJobType is replaced the next time getJobType runs.
 */
package com.lormerio.zhitongbus.entity;

import android.text.TextUtils;

public class Teacher {
	private int id;
	private String realname;
	private String picture;
	private String jobnature;

	private int localStudentID;
	private String belongStudentNameString;
	private String scope;
	/**
	 * 其他:0，校教育咨询师:1，校学习管理师:2，校区总监:3，教师:4
	 */
	private int jobType;

	/**
	 * Checks the titles in a fixed order, so a jobnature holding several titles gets the first
	 * match: "教师,校区总监" gives 3, not 4. A non-empty scope yields 4 only when jobnature is non-empty
	 * but matches no title. For example, "行政" with scope "数学" gives 4, while a null or empty
	 * jobnature gives 0 whatever scope holds.
	 */
	public int getJobType() {
		if(TextUtils.isEmpty(jobnature)){
			jobType = 0;
		}else {
			if(jobnature.contains("校区总监")){
				jobType = 3;
			}else if(jobnature.contains("校教育咨询师")){
				jobType = 1;
			}else if(jobnature.contains("校学习管理师")){
				jobType = 2;
			}else if(jobnature.contains("教师")||(!TextUtils.isEmpty(scope)&&scope.length()>0)){
				jobType = 4;
			}else {
				jobType = 0;
			}
		}
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public int getLocalStudentID() {
		return localStudentID;
	}

	public void setLocalStudentID(int localStudentID) {
		this.localStudentID = localStudentID;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getBelongStudentNameString() {
		return belongStudentNameString;
	}

	public void setBelongStudentNameString(String belongStudentNameString) {
		this.belongStudentNameString = belongStudentNameString;
	}

	public String getJobnature() {
		return jobnature;
	}

	public void setJobnature(String jobnature) {
		this.jobnature = jobnature;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

}
