/*
 * Resolves picked or captured images to file paths. Both getFilePath overloads can query the
 * MediaStore DATA column for the URI in the result intent. The flag variant can instead save the
 * bitmap extra as a JPEG in the folder returned by getSDPath and return that file's path.
 */
package com.lormerio.zhitongbus.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class SetiingUtils {
	/**
	 * 获取文件路径
	 * 
	 * @param data
	 * @param context
	 * @return
	 */
	public static String getFilePath(Intent data, Activity context) {
		// Stays null if the intent, URI or cursor is missing or the query fails, because every
		// exception is caught.
		String imgPath = null;
		try {
			Uri fullPhotoUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor's lifecycle to the activity.
			Cursor cursor = context.managedQuery(fullPhotoUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imgPath = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgPath;
	}

	/**
	 * 从相册、拍照上取图片的路径
	 * 
	 * @param flag
	 *            1表示通过拍照获取路路径 2表示通过相册获取路径
	 */
	public static String getFilePath(int flag, Intent data, Activity context) {
		String path = "";
		try {
			// Flag 1 saves the bitmap from the "data" extra at JPEG quality 50 as external
			// storage/xd/images/<timestamp>.jpg. Flag 2 reads the gallery path. Any other flag, or
			// any failure, returns "".
			if (flag == 1) {
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				DateFormat df = new DateFormat();
				String filename = df.formatCustom(new Date(), "yyyyMMddhhmmss")
						+ ".jpg";
				String fileroot = getSDPath("images")+File.separator+filename;
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(fileroot));
				bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				// flush buffered bytes so the image file is complete
				bos.close();
				path = fileroot;
			} else if (flag == 2) {
				Uri fullPhotoUri = data.getData();
				String[] pojo = { MediaStore.Images.Media.DATA };
				Cursor cursor = context.managedQuery(fullPhotoUri, pojo, null,
						null, null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
				}
			}
		} catch (Exception e) {
		}
		return path;
	}
	/**
	 * 获取sd卡路径
	 * @param folder
	 * @return
	 */
	public static String getSDPath(String folder){
		// Creates the folder and any missing parents, then returns its path.
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "xd" + File.separator + folder;
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return path;
	}
}
