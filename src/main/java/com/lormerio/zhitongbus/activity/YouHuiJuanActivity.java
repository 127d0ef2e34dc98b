/*
 * Shows the user's coupon screen, driven by a user ID cached under SPKey.exist_youhui. With a
 * cached ID, the ViewFlipper switches to child 0 and setData fills in the code text and click
 * handlers. Without one, ExitsYouhuiTask is started: success caches the ID and does the same,
 * while failure keeps child 1 and stores an empty string. Tapping a coupon layout snapshots it
 * into a bitmap shown in a popup, and the back key closes that popup before leaving the screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.task.ExitsYouhuiTask;
import com.lormerio.zhitongbus.utils.BitmapUtils;
import com.lormerio.zhitongbus.utils.YouHuiPopWindowUtil;

public class YouHuiJuanActivity extends BaseActivity {

	private Context mContext;

	private RelativeLayout youhui_image_layout;
	private RelativeLayout coupon_b_layout;

	private TextView zhucema;

	private YouHuiPopWindowUtil youHuiPopWindowUtil;
	private String userId;

	private ViewFlipper view_flipper;

	private TextView date_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuijuan);
		mContext = this;
		youHuiPopWindowUtil = new YouHuiPopWindowUtil(mContext);
		findViews(mContext);
		initTitle();
		// Must run before the cached-ID check, because both branches use view_flipper.
		findWeigets();
		userId = CoreSPUtil.getInstance(mContext).getString(
				SPKey.exist_youhui);

		// An empty string stored by a failed check counts as no ID, so the next visit asks the
		// task again.
		if (!TextUtils.isEmpty(userId)) {
			view_flipper.setDisplayedChild(0);
			setData();
		} else {
			existYouHui();
		}
	}

	private void findWeigets() {
		date_time = (TextView) findViewById(R.id.date_time);
		zhucema = (TextView) findViewById(R.id.zhucema);
		youhui_image_layout = (RelativeLayout) findViewById(R.id.youhui_image_layout);
		coupon_b_layout = (RelativeLayout) findViewById(R.id.coupon_b_layout);
		view_flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// Child 1 is shown by default and stays visible while ExitsYouhuiTask is still running or
		// after it fails.
		view_flipper.setDisplayedChild(1);
	}

	private void initTitle() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tile_bar.setText("我的优惠劵");
	}

	private void setData() {

		zhucema.setText(userId);

		youhui_image_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Captures the layout's current drawing as a bitmap and hands it, together
						// with the layout as the anchor, to the popup helper.
						Bitmap viewBitmap = BitmapUtils
								.getViewBitmap(youhui_image_layout);
						youHuiPopWindowUtil.initPopWindow(
								youhui_image_layout, viewBitmap);
					}
				});

		coupon_b_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap viewBitmap = BitmapUtils
								.getViewBitmap(coupon_b_layout);
						youHuiPopWindowUtil.initPopWindow(
								coupon_b_layout, viewBitmap);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key is handled. Both branches return true, so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (youHuiPopWindowUtil != null
					&& youHuiPopWindowUtil.mPop != null
					&& youHuiPopWindowUtil.mPop.isShowing()) {
				youHuiPopWindowUtil.hidePop();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void existYouHui() {
		ExitsYouhuiTask exitsYouhuiTask = new ExitsYouhuiTask(mContext,
				new ExitsYouhuiTask.ExistsListener() {

					@Override
					public void sucess(String userId) {
						CoreSPUtil.getInstance(mContext)
								.putString(SPKey.exist_youhui, userId);
						// Assigned to the field so that setData shows the ID just returned by the
						// task.
						YouHuiJuanActivity.this.userId = userId;
						view_flipper.setDisplayedChild(0);
						setData();
					}

					@Override
					public void faile(String faile) {
						view_flipper.setDisplayedChild(1);
						// Stores an empty string instead of removing the key; TextUtils.isEmpty in
						// onCreate treats it as no ID.
						CoreSPUtil.getInstance(mContext).putString(
								SPKey.exist_youhui, "");
					}
				});
		exitsYouhuiTask.start();
	}

}
