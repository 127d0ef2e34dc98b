/*
 * Pairs an access token with the Student it belongs to. Both read null until set.
 */
package com.lormerio.zhitongbus.entity;

public class StudentBind {
	private String AccessToken;
	private Student UserInfo;
	public String getAccessToken() {
		return AccessToken;
	}
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}
	public Student getUserInfo() {
		return UserInfo;
	}
	public void setUserInfo(Student userInfo) {
		UserInfo = userInfo;
	}
	
}
