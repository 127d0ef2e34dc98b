/*
 * Builds a JSON body from the login credentials and client identifiers and posts it through
 * CoreRequest, which reports the outcome to the listener given at construction.
 */
package com.lormerio.core.library.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名密码登录，原始结果交给监听（{openId, accessToken, msg}）
 */
public class LoginTask {
	private Context context;
	private OnRequestListener listener;

	public LoginTask(Context context, OnRequestListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start(String username, String password, int clientId, String clientSecret, int popServerID) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", username);
			json.put("password", password);
			json.put("client_id", clientId);
			json.put("client_secret", clientSecret);
			json.put("popServerID", popServerID);
		} catch (JSONException e) {
			// A failed put is only logged, and the request is still sent with the fields added
			// before the failure.
			e.printStackTrace();
		}
		new CoreRequest(context, listener).startForPost("https://open.service.example/oauth2/login", json);
	}
}
