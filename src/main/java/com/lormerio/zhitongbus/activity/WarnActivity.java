/*
 * Sets up the activity_warn screen, wires the inherited title bar so the back button finishes the
 * activity, and labels the right-hand button.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lormerio.zhitongbus.R;

public class WarnActivity extends BaseActivity {

	private Context mContext;
	private ImageView main_image;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warn);
		mContext = this;
		//初始化 top_view
		findViews(mContext);
		// findViews must run first, because initTitle writes straight to the inherited tile_bar,
		// btn_back and btn_right fields and would fail if they were still unset.
		initTitle();
		
		main_image = (ImageView) findViewById(R.id.main_image);
		
		
	}

	private void initTitle() {
		tile_bar.setText("绑定孩子");
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		btn_right.setText("继续");
		btn_right.setClickable(true);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
