/*
 * Shows a modal dialog with a given title and message, built from the dialog_share layout; the OK
 * button and the cancel image both only dismiss it. The constructor writes the context into a
 * static field, so each new instance replaces the context used by every instance.
 */
package com.lormerio.zhitongbus.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

public class CoreDialogShare {

	private static Context mContext;

	public CoreDialogShare(Context mContext) {
		CoreDialogShare.mContext = mContext;
	}

	/***
	 * 自定义提示对话框
	 * 
	 * 
	 */
	public Dialog showHintDialog(String title, String info) {

		final Dialog shareDialog = new Dialog(mContext, R.style.CustomDialog);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_share, null);
		ImageView IV_share_cancel = (ImageView) v
				.findViewById(R.id.IV_share_cancel);
		Button btn_ok = (Button) v.findViewById(R.id.btn_share_ok);
		TextView dialog_share_title = (TextView) v
				.findViewById(R.id.dialog_share_title);
		TextView txt_share_info = (TextView) v
				.findViewById(R.id.txt_share_info);
		dialog_share_title.setText(title);
		txt_share_info.setText(info);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});

		IV_share_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();

			}
		});

		// Touches outside do not close it; the back key still can, since the dialog stays
		// cancelable.
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.setContentView(v);
		shareDialog.show();

		// The dialog is returned already showing, so the caller can dismiss it or attach
		// listeners.
		return shareDialog;

	}
}
