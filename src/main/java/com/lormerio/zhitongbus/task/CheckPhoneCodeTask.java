/*
 * Posts a phone number and the code it received, with the client id and secret from XueConstant,
 * to check a password-recovery code. NormalResultListener maps the reply onto the true/false
 * listener.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.listener.OnNormalTrueFalseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：核对验证码
 */
public class CheckPhoneCodeTask {
	private Context context;
	private OnNormalTrueFalseListener listener;

	public CheckPhoneCodeTask(Context context, OnNormalTrueFalseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start(String account, String code) {
		// Shares NormalResultListener with ForgetPasswordTask, so both report failures as a
		// message string.
		CoreRequest coreRequest = new CoreRequest(context, new NormalResultListener(listener));
		JSONObject json = new JSONObject();
		try {
			// No access token is sent. The request carries only these client credentials and the
			// user's data.
			json.put("client_id", XueConstant.client_id);
			json.put("client_secret", XueConstant.client_secret);
			json.put("mobile", account);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost("https://open.service.example/oauth2/checkfindcode", json);
	}
}
