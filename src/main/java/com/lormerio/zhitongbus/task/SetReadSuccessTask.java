/*
 * Marks one teacher message as read with a GET that carries the message ID and the token in the
 * query string. The listener's onSuccess is called only when ParserNormalResult reports success.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.component.ParserNormalResult;
import com.lormerio.zhitongbus.listener.SendSuccessListener;

/**
 * 把老师的消息设为已读
 */
public class SetReadSuccessTask {
	private SendSuccessListener listener;
	private Context context;

	public SetReadSuccessTask(SendSuccessListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void start(int msgId, String token) {
		// The int msgId is formatted with %1$s, which prints its decimal value, so 42 becomes
		// id=42.
		String url = String.format("https://api.service.example/msg/setmsgread?id=%1$s&accessToken=%2$s", msgId, token);
		new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String data) {
				if (new ParserNormalResult(data).isSuccess()) {
					listener.onSuccess();
				}
			}

			@Override
			public void onErrorResponse(String data) {
			}
		}).startForGet(url);
	}
}
