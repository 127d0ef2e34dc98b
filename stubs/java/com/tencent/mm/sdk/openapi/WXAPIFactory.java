// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here. Its IWXAPI
// sends nothing: it records each web page it is asked to share in SENT, as
// "session|timeline <url> <title> <description>", so a run can show that a share reached WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req r = (SendMessageToWX.Req) req;
				String line = (r.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline " : "session ")
						+ ((WXWebpageObject) r.message.mediaObject).webpageUrl + " " + r.message.title + " "
						+ r.message.description;
				SENT.add(line);
				System.out.println("[wechat] " + line);
				return true;
			}
		};
	}
}
