/*
 * Shows a loading animation in a dialog as soon as it is constructed: the layout is inflated, the
 * frame animation on the image background is started and the dialog is shown. No method shows it
 * again after dismiss, so each loading period needs a new instance.
 */
package com.lormerio.zhitongbus.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lormerio.zhitongbus.R;

public class LoadDialog {
	private Context context;
	private Dialog pop;

	public LoadDialog(Context context) {
		this.context = context;
		createPop();
	}

	private void createPop() {
		pop = new Dialog(context, R.style.LoadingDialog);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.circle_loading, null);
		ImageView  image = (ImageView) v.findViewById(R.id.loading);
		// The cast requires the loading image's background to be an AnimationDrawable; any other
		// drawable throws ClassCastException.
		AnimationDrawable anim = (AnimationDrawable) image.getBackground();
		anim.start();
		pop.setContentView(v);
		pop.show();
	}

	/**
	 * 隐藏弹出框
	 */
	public void dismiss() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

}
