/*
 * Posts the parent's ID with fixed device and product numbers so that the server stops pushing to
 * this device at logout. The token goes in the URL, not in the body.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.zhitongbus.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录：本设备不再接收这个家长的推送，结果不用处理
 */
public class ExitPushUserTask {
	private Context context;

	public ExitPushUserTask(Context context) {
		this.context = context;
	}

	public void start() {
		JSONObject js = new JSONObject();
		try {
			js.put("UserID", Account.getInstance().getParentID());
			js.put("DeviceType", 3);
			js.put("ProductID", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No listener is given, so nothing here handles the reply or an error.
		new CoreRequest(context, null).startForPost(
				"https://api.service.example/msg/ExitPushUser?accessToken=" + Account.getInstance().getToken(), js);
	}
}
