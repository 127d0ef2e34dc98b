/*
 * Shows a coupon image enlarged in a full-screen popup. The constructor inflates the layout and
 * creates the PopupWindow once. initPopWindow then puts a bitmap in its image view and shows it
 * centred over the given layout, and a tap anywhere on the popup view calls hidePop.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lormerio.zhitongbus.R;

/**
 * 放大显示优惠券
 */
public class YouHuiPopWindowUtil {
	public PopupWindow mPop = null;
	View popupView;
	ImageView zoom_image_layout;
	Context mContext;
	public YouHuiPopWindowUtil(Context mContext){
		this.mContext = mContext;
		createPopWindow();
	}
	private void createPopWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.youhui_popwindow, null);
		zoom_image_layout = (ImageView) popupView.findViewById(R.id.zoom_image_layout);

		if (mPop == null) {
			// Focusable is true, so the popup takes touch and key input while shown and the back
			// key can dismiss it.
			mPop = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		}
	}
	public void initPopWindow(RelativeLayout layout, Bitmap bitmap) {
		zoom_image_layout.setImageBitmap(bitmap);
		mPop.showAtLocation(layout, Gravity.CENTER, 0, 0);
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hidePop();
			}
		});
	}

	public void hidePop() {
		// The guard makes hidePop harmless when the popup is already closed.
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
