/*
 * Shows a list of strings as a grid in a full-width drop-down popup under a button, and flips the
 * button's arrow background while the popup is open. The constructor inflates the layout and
 * creates the popup before attaching the dismiss listener. This order matters because the listener
 * is skipped while mPop is null. initPopWindow fills the grid and shows the popup with an up
 * arrow, and any dismissal restores the down arrow.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.PointAdapter;

import java.util.List;
import java.util.Map;

public class PointPopWindow {

	PopupWindow mPop = null;
	Map<String, ImageView> imageMap = null;
	Context mContext;
	View popupView;
	GridView gridView;
	private PointAdapter pointAdapter;
	Button anchor;

	public PointPopWindow(Context context,Button anchor) {
		mContext = context;
		this.anchor = anchor;
		createPopWindow();
		dissmisListner();
	}

	/**
	 * 创建
	 */
	private void createPopWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.poit_pop, null);
		if (mPop == null) {
			mPop = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			// Older platform versions do not close a PopupWindow on an outside touch unless it has
			// a background drawable.
			mPop.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	@SuppressWarnings("deprecation")
	public void initPopWindow(List<String> ime) {
		// A null list does nothing. Each call builds a fresh adapter and shows the popup 25 pixels
		// below the anchor.
		if (ime != null) {
			pointAdapter = new PointAdapter(mContext, ime);
			gridView = (GridView) popupView.findViewById(R.id.pop_grid);
			gridView.setAdapter(pointAdapter);
			if (mPop != null) {
				anchor.setBackgroundResource(R.drawable.arrow_up);
				mPop.showAsDropDown(anchor,0,25);
				

			}
		}
	}

	private void dissmisListner() {
		if (mPop != null){
			mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
	
				@Override
				public void onDismiss() {
					anchor.setBackgroundResource(R.drawable.arrow_down);
				}
			});
		}

	}

	@SuppressWarnings("unused")
	private void hidePop() {
		// Dismissing fires the listener, which resets the anchor to arrow_down.
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}

}
