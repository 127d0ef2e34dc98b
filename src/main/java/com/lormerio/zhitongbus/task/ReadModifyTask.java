/*
 * Tells the server through a GET that a timeline message has been read, with the message ID,
 * reference ID and current token in the query string. Both callbacks are empty, so the outcome is
 * ignored and no local state changes here.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;

/**
 * 通知服务器将时间轴消息设置为已读
 */
public class ReadModifyTask {
	private Context context;
	private int msgID;
	private int refferID;

	public ReadModifyTask(Context context, int msgID, int refferID) {
		this.context = context;
		this.msgID = msgID;
		this.refferID = refferID;
	}

	public void start() {
		// An int formatted with %1$s prints in decimal. For example, msgID 12 and refferID 5 give
		// id=12&refferid=5.
		String url = String.format("https://api.service.example/msg/readmodify?id=%1$s&refferid=%2$s&accessToken=%3$s",
				msgID, refferID, Account.getInstance().getToken());
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {

			@Override
			public void onResponse(String response) {

			}

			@Override
			public void onErrorResponse(String error) {

			}
		});
		req.startForGet(url);
	}
}
