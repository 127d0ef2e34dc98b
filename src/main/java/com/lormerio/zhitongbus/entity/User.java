/*
 * OrmLite entity base. Each annotated field is a column named by a TableFieldName constant, and
 * userID is the primary key, so two objects with the same id map to one row. Subclasses inherit
 * the columns, and since the fields are private, these accessors are their only way to reach them.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * Common columns of Parent and Student. The field names are also the keys of the server's user
 * JSON, which Gson reads straight into Student.
 */
public class User {
	/**
	 * id = true makes userID the row key without generating it, so the server's value must be set
	 * before the object is saved.
	 */
	@DatabaseField(columnName = TableFieldName.userID, id = true)
	private int userID;
	@DatabaseField(columnName = TableFieldName.username)
	private String username;
	/**
	 * Has a setter but no getter, so this class writes and stores the password but never reads it
	 * back.
	 */
	@DatabaseField(columnName = TableFieldName.password)
	private String password;
	@DatabaseField(columnName = TableFieldName.token)
	private String token;
	@DatabaseField(columnName = TableFieldName.realname)
	private String realname;
	@DatabaseField(columnName = TableFieldName.screenname)
	private String screenname;
	/**
	 * 男/女；旧数据可能是 1/0
	 */
	@DatabaseField(columnName = TableFieldName.sex)
	private String sex;
	@DatabaseField(columnName = TableFieldName.picture)
	private String picture;
	/**
	 * 省、市均为数字ID的文本
	 */
	@DatabaseField(columnName = TableFieldName.province)
	private String province;
	@DatabaseField(columnName = TableFieldName.city)
	private String city;
	@DatabaseField(columnName = TableFieldName.email)
	private String email;
	@DatabaseField(columnName = TableFieldName.phone)
	private String phone;
	/**
	 * 0 = not set.
	 */
	@DatabaseField(columnName = TableFieldName.gradeID)
	private int gradeID;
	/**
	 * Non-zero when the student has a timetable.
	 */
	@DatabaseField(columnName = TableFieldName.tempid)
	private int tempid;
	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	@DatabaseField(columnName = TableFieldName.lastLoginTime)
	private String lastlogintime;

	/**
	 * The accessor spells it UserId while the field is userID. Reflection-based JSON mapping and
	 * OrmLite work on the field name, so renaming the field changes the JSON key it reads.
	 */
	public int getUserId() {
		return userID;
	}

	public void setUserId(int userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getScreenname() {
		return screenname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public int getGradeID() {
		return gradeID;
	}

	public void setGradeID(int gradeID) {
		this.gradeID = gradeID;
	}

	public int getTempid() {
		return tempid;
	}

	/**
	 * Setter only. The stored login time is written through this method and not read back through
	 * this class.
	 */
	public void setLastLoginTime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
}
