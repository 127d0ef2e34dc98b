// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here: a request to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
