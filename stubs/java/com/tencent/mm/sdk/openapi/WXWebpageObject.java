// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here: a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
