/*
 * Returns the app version as strings in the order {versionCode, versionName}. If the package
 * lookup fails, it returns {"0", "0"}.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Tools {
	public static String[] getVersionName(Context c) {
		String[] infos = new String[2];
		PackageInfo packInfo;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = c.getPackageManager();
			packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
			String version = packInfo.versionName;
			String code = packInfo.versionCode + "";
			infos[0] = code;
			infos[1] = version;
		} catch (Exception e) {
			e.printStackTrace();
			infos[0] = "0";
			infos[1] = "0";
		}
		return infos;
	}

}
