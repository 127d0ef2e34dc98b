// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here: a message
// with a title, a description, a thumbnail and a media object (here a web page).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public final void setThumbImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		thumbData = out.toByteArray();
	}

	public interface IMediaObject {
	}
}
