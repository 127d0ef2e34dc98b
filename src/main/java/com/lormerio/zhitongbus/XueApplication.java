/*
 * Application subclass with one static field, which AppTest clears before each test.
 */
package com.lormerio.zhitongbus;

import android.app.Application;

import com.lormerio.core.library.util.UpGrade;

public class XueApplication extends Application {
	/**
	 * 服务器上的新版本信息，没有时为null
	 */
	public static UpGrade update;
}
