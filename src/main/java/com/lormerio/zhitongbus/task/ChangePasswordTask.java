/*
 * Posts the old and new password with the current token. ParserNormalResult turns the reply into
 * onSuccess or onFailure on OnChangePasswordListener.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserNormalResult;
import com.lormerio.zhitongbus.listener.OnChangePasswordListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码（服务器核对旧密码）
 */
public class ChangePasswordTask {
	private Context context;
	private OnChangePasswordListener listener;

	public ChangePasswordTask(Context context, OnChangePasswordListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start(String oldPwd, String newPwd) {
		CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				// A refusal from the server, such as a wrong old password, arrives here as a reply
				// and is reported with the parser's message.
				ParserNormalResult parser = new ParserNormalResult(response);
				if (parser.isSuccess()) {
					listener.onSuccess();
				} else {
					listener.onFailure(parser.getMsg());
				}
			}

			@Override
			public void onErrorResponse(String error) {
				// Transport errors pass their raw text to the same onFailure, so the listener
				// cannot tell them apart from server refusals.
				listener.onFailure(error);
			}
		});
		JSONObject json = new JSONObject();
		try {
			json.put("oldpassword", oldPwd);
			json.put("newpassword", newPwd);
			// The token is read when start() runs. If it is null, org.json's put drops the key
			// from the body.
			json.put("accessToken", Account.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost("https://open.service.example/oauth2/changepassword", json);
	}
}
