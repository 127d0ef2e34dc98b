/*
 * Wraps a login result: passportID and token sit in the nested LogInfo, which is reached through
 * getLogInfo.
 */
package com.lormerio.zhitongbus.entity;

public class PPTSUserEntity {

	private LogInfo LogInfo;

	public LogInfo getLogInfo() {
		return LogInfo;
	}

	public void setLogInfo(LogInfo logInfo) {
		LogInfo = logInfo;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing PPTSUserEntity, for example
	 * outer.new LogInfo().
	 */
	public class LogInfo {
		private int passportID;// 通行证id
		private String token;// 登录时api返回token

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public int getPassportID() {
			return passportID;
		}

		public void setPassportID(int passportID) {
			this.passportID = passportID;
		}

	}
}
