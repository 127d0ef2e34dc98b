package com.lormerio.core.library.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框。Only one is shown at a time; opening a new one closes the previous one.
 */
public class CoreDialog {
	private static ProgressDialog dialog;

	public static void loadingDialog(Context context, String message) {
		closeLoadingDialog();
		try {
			dialog = new ProgressDialog(context);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
	}

	/**
	 * Does nothing when no dialog is open.
	 */
	public static void closeLoadingDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// 所属Activity已销毁
				e.printStackTrace();
			}
			dialog = null;
		}
	}
}
