/*
 * Asks the server to send a password-recovery code to the given account, posting it together with
 * the client ID and secret from XueConstant. The reply goes to a NormalResultListener built around
 * the supplied OnNormalTrueFalseListener.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.listener.OnNormalTrueFalseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：给手机号或邮箱发验证码
 */
public class SendPhoneCodeTask {
	private Context context;
	private OnNormalTrueFalseListener listener;

	public SendPhoneCodeTask(Context context, OnNormalTrueFalseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start(String account) {
		CoreRequest coreRequest = new CoreRequest(context, new NormalResultListener(listener));
		JSONObject json = new JSONObject();
		try {
			json.put("client_id", XueConstant.client_id);
			json.put("client_secret", XueConstant.client_secret);
			// The account string, phone or email alike, is sent under the mobile key.
			json.put("mobile", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost("https://open.service.example/oauth2/sendfindcode", json);
	}
}
