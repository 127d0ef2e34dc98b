/*
 * Holds the server's version code as a string, exposed only through a getter.
 */
package com.lormerio.core.library.util;

/**
 * 服务器上的版本信息
 */
public class UpGrade {
	private String versionCode;

	public String getVersionCode() {
		return versionCode;
	}
}
