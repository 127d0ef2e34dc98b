package com.lormerio.core.library.operation;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 一键分享: collects the share and hands it to the chosen ShareSDK platform. show() sends it
 * after the caller's code has run (posted to the main thread), so what is set right after
 * show() is part of the share. There is no edit page here: silent or not, the share goes to the
 * platform directly.
 */
public class OnekeyShare {
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private String platform;

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Platform plat = ShareSDK.getPlatform(platform);
				plat.share(new Platform.ShareParams(shareParamsMap));
			}
		});
	}
}
