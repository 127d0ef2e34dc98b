/*
 * Posts a complaint or feedback text with the current Account token and hands the outcome to a
 * TouSuListener. No parsing happens here: any reply body reaches onSuccess unchanged, so the
 * listener must read it to tell a stored complaint from a server error. Only a failed request
 * reaches onFailer.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见投诉，回复原样交给监听（成功时含ID，出错时含errormsg）
 */
public class TouSuTask {
	private Context context;
	private TouSuListener listener;

	public TouSuTask(Context context, TouSuListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start(String content) {
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(response);
			}

			@Override
			public void onErrorResponse(String error) {
				listener.onFailer(error);
			}
		});
		JSONObject json = new JSONObject();
		try {
			// content is sent as given; an empty string is not rejected here.
			json.put("content", content);
			json.put("accessToken", Account.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.startForPost("https://open.service.example/msg/tousu", json);
	}

	public interface TouSuListener {
		void onSuccess(String response);

		void onFailer(String error);
	}
}
