// Stand-in for Baidu Mobile Stats (com.baidu.mobstat), which can't be had here: the SDK jar is not
// available to this build. Page visits are only counted in memory; nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	private static int resumed;
	private static int paused;

	public static synchronized void onResume(Context context) {
		resumed++;
	}

	public static synchronized void onPause(Context context) {
		paused++;
	}
}
