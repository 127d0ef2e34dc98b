/*
 * Renders text as a square QR code bitmap with ZXing, sized from the screen width. Both public
 * methods only choose the size and share encode(), which returns null when ZXing cannot encode the
 * content.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 把文字生成二维码图片（ZXing）
 */
public class QrCodeutil {

	/**
	 * 我的二维码：屏幕宽度的2/3
	 */
	public static Bitmap createBitmap(Context context, String content) {
		// On a 1080-pixel-wide screen this asks for 720 pixels, and createBitmap_ asks for 540.
		return encode(content, context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
	}

	/**
	 * 下载二维码：屏幕宽度的1/2
	 */
	public static Bitmap createBitmap_(Context context, String content) {
		return encode(content, context.getResources().getDisplayMetrics().widthPixels / 2);
	}

	private static Bitmap encode(String content, int size) {
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII text such as Chinese encode correctly, and a margin of 1 keeps
			// a thin quiet zone around the code.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			// The matrix size is read back instead of reusing size; each set module becomes a
			// black pixel and each unset one a white pixel.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
