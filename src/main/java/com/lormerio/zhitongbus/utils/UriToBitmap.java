/*
 * Decodes the image behind a content uri and saves it through UserPicUtil as a JPEG named after
 * the current time in milliseconds. Any exception, including an unreadable uri, yields null
 * instead of a path.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * 把 uri 指向的图片解码后存到本地，返回文件路径（失败为 null）
 */
public class UriToBitmap {
	private Context context;

	public UriToBitmap(Context context) {
		this.context = context;
	}

	public String decodeUriAsBitmap(Uri uri) {
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
			return UserPicUtil.getInstance().saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
