/*
 * Shows, in landscape, the images named by the "url" intent extra in a swipeable pager. onCreate
 * sets up the title bar, splits the extra into a list of strings with CoreTextUtil and hands the
 * list to DocumentImageViewPager. A separate back button closes the screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.core.library.view.DocumentImageViewPager;
import com.lormerio.zhitongbus.R;

import java.util.List;

public class PhotoScanActivity extends BaseActivity {

	private DocumentImageViewPager image_rel;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate and before the layout is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_scan_activity);
		mContext = this;
		findViews(mContext);
		findviews();
		String url = parseIntent();

		setImageResource(url);
	}

	private String parseIntent() {
		if (getIntent().hasExtra("url")) {
			return getIntent().getStringExtra("url");
		}
		// With no "url" extra, null is passed on to setImageResource.
		return null;
	}

	/**
	 * 设置处理图片
	 */
	private void setImageResource(String url) {
		CoreTextUtil util = new CoreTextUtil();
		List<String> list = util.splitToStringList(url);

		image_rel.showViewPager(list);
	}

	private void findviews() {
		image_rel = (DocumentImageViewPager) findViewById(R.id.image_relative);
		Button btn_back = (Button) findViewById(R.id.scan_btn_back);
		// tile_bar and btn_right come from findViews(mContext), which onCreate calls before this
		// method.
		tile_bar.setText("学案");
		btn_right.setVisibility(View.GONE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoScanActivity.this.finish();
			}
		});
	}
}
