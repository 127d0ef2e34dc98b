/*
 * Returns the default display's size in pixels as {width, height}, read through the activity's
 * window manager.
 */
package com.lormerio.zhitongbus.utils;

import android.app.Activity;

public class MySystemParams {
	public static int[] getScreenWH(Activity ac){
		return new int[] { ac.getWindowManager().getDefaultDisplay().getWidth(),
				ac.getWindowManager().getDefaultDisplay().getHeight() };
	}
}
