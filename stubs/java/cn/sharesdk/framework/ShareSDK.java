// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had here: only the members that
// core.library.util.SharePlatformUtil and core.library.operation.OnekeyShare call. Nothing
// reaches QQ or QZone; see Platform.SHARED.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/** The platform of that name (QQ.NAME or QZone.NAME), or null. */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		if (QZone.NAME.equals(name)) {
			return new QZone();
		}
		return null;
	}
}
