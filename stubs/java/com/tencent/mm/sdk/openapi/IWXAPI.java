// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here: only the
// members that core.library.util.WeiXinShare calls. Nothing reaches WeChat; see WXAPIFactory.SENT.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
