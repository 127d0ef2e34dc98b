/*
 * Static helpers for user-profile code: an empty-string test, a check for an error field in a JSON
 * reply, and a reader for text files under assets.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lormerio.core.library.util.CoreTextUtil;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 用户资料用到的小工具：资源文件（省市、年级）的读取和判断
 */
public class UserMesUtils {

	public static boolean isNull(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 服务器返回的是错误信息（带 error 的对象）
	 */
	public static boolean checkError(String json) {
		try {
			// Text that is not a JSON object, such as an array or plain text, returns false
			// instead of throwing.
			return new JSONObject(json).has("error");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 读取 assets 下的文本文件，读不到返回 null
	 */
	public static String getAssetsString(Context context, String fileName) {
		try {
			return CoreTextUtil.fileToText(context.getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
