/*
 * Sends the receive, sound and shake push switches, each 0 or 1, to the server as one POST and
 * reports the outcome to an OnModifyPushSettingListener. The constructor only stores the values,
 * and nothing is sent until start() is called. Each start() call builds a new request from the
 * stored switches plus the current Account's parent ID and token.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserPushSetting;
import com.lormerio.zhitongbus.listener.OnModifyPushSettingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存推送设置（接收、声音、震动，0关 1开）
 */
public class SavePushSettingTask {
	private Context context;
	private int isReceive, isSound, isShake;
	private OnModifyPushSettingListener listener;

	public SavePushSettingTask(Context context, int isReceive, int isSound, int isShake,
			OnModifyPushSettingListener listener) {
		this.context = context;
		this.isReceive = isReceive;
		this.isSound = isSound;
		this.isShake = isShake;
		this.listener = listener;
	}

	public void start() {
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				// A reply that ParserPushSetting does not judge successful is passed whole to
				// onFailure, so the listener gets the raw body rather than an extracted message.
				if (new ParserPushSetting(response).isSuccess()) {
					listener.onSuccess();
				} else {
					listener.onFailure(response);
				}
			}

			@Override
			public void onErrorResponse(String error) {
				listener.onFailure(error);
			}
		});
		JSONObject js = new JSONObject();
		try {
			js.put("UserID", Account.getInstance().getParentID());
			js.put("DeviceType", 3);
			js.put("ProductID", 3);
			js.put("IsReceive", isReceive);
			js.put("IsSound", isSound);
			js.put("IsShake", isShake);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.startForPost("https://api.service.example/msg/SavePushSet?accessToken=" + Account.getInstance().getToken(), js);
	}
}
