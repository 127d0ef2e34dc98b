/*
 * Reports whether the device has an active, connected network, as read from the system
 * ConnectivityManager.
 */
package com.lormerio.core.library.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectUtil {
	/**
	 * 判断是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
