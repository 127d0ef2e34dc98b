/*
 * Eagerly created singleton that writes a bitmap as a JPEG at quality 90 into the images directory
 * from SetiingUtils.getSDPath and returns the file's absolute path. A file with the same name is
 * overwritten, and write failures propagate as IOException.
 */
package com.lormerio.zhitongbus.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片保存到本地
 */
public class UserPicUtil {
	private static UserPicUtil instance = new UserPicUtil();

	public static UserPicUtil getInstance() {
		return instance;
	}

	/**
	 * 把图片存成 jpg，返回文件的绝对路径
	 */
	public String saveBitmap(Bitmap bitmap, String fileName) throws IOException {
		File file = new File(SetiingUtils.getSDPath("images"), fileName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}
}
