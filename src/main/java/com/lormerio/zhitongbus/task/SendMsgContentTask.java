/*
 * Posts a message to a teacher and turns the reply into a MsgContent for the caller. start()
 * builds the JSON body from the message, the session's first message ID, the student ID and the
 * token. The reply is parsed with Gson and counts as sent only when it carries a positive ID;
 * otherwise the raw reply goes to onFailer.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.google.gson.Gson;
import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.lormerio.zhitongbus.listener.SendMessSuccessListener;

import org.json.JSONObject;

/**
 * 给老师发送消息
 */
public class SendMsgContentTask {
	private SendMessSuccessListener listener;
	private Context context;

	public SendMsgContentTask(SendMessSuccessListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * @param refferId 会话的第一条消息ID
	 */
	public void start(MsgContent msg, String token, int refferId, int studentId) {
		try {
			JSONObject json = new JSONObject();
			json.put("touser", msg.getToUser());
			json.put("content", msg.getMsgContent());
			json.put("ispublic", false);
			json.put("msgtype", 1);
			json.put("refferid", refferId);
			json.put("studentid", studentId);
			json.put("accessToken", token);
			new CoreRequest(context, new OnRequestListener() {
				@Override
				public void onResponse(String data) {
					MsgContent sent = null;
					try {
						sent = new Gson().fromJson(data, MsgContent.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null result covers a Gson parse error; an ID of zero or below is also
					// treated as failure.
					if (sent != null && sent.getID() > 0) {
						listener.onSuccess(sent);
					} else {
						listener.onFailer(data);
					}
				}

				@Override
				public void onErrorResponse(String data) {
					listener.onFailer(data);
				}
			}).startForPost("https://open.service.example/msg/send", json);
		} catch (Exception e) {
			// Errors while building the body or starting the request end here, so the listener
			// still gets a failure callback.
			listener.onFailer(e.getMessage());
		}
	}
}
