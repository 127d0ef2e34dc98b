/*
 * Shares a web page link through the WeChat SDK API. The constructor creates the API and registers
 * it with the app ID. Both public methods funnel into send(); they differ only in the target scene
 * and in whether a separate title is used. The thumbnail is a drawable resource ID that is decoded
 * on every share.
 */
package com.lormerio.core.library.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享网页: to a friend or to the moments (朋友圈).
 */
public class WeiXinShare {
	private Context context;
	private IWXAPI api;

	public WeiXinShare(Context context, String appId) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
	}

	/**
	 * 分享给微信好友
	 */
	public void shareFriend(String url, String title, String description, int thumb) {
		send(url, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * 分享到朋友圈 (the moments show only the title, so the description is the title)
	 */
	public void shareFriendQuan(String url, String description, int thumb) {
		send(url, description, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
	}

	private void send(String url, String title, String description, int thumb, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), thumb));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Builds a per-request transaction string from the current milliseconds, for example
		// "webpage" followed by that number.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
