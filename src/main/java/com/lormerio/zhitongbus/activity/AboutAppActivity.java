/*
 * Displays two fixed blocks of app description text from string resources under a title bar whose
 * back button closes the screen with a slide-right transition.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

public class AboutAppActivity extends BaseActivity{
	private Context context;
	private TextView textshow,textend;
	protected boolean requestLoadTitle = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestLoadTitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutapp);
		context=this;
		initTitle();
		initView();
	}
		
	private void initView(){
		textshow=(TextView)findViewById(R.id.textshow);
		textend=(TextView)findViewById(R.id.textend);
		textshow.setTextColor(Color.BLACK);
		textshow.setTextSize(16f);
		textend.setTextColor(Color.BLACK);
		textend.setTextSize(16f);
		textshow.setText(getString(R.string.about_introduce));
		textend.setText(getString(R.string.about_end_string));
		
		
	}
	/**
	 * Must run after setContentView, since findViews looks up the title bar views in the current
	 * layout.
	 */
	private void initTitle(){
		findViews(context);
		btn_right.setVisibility(View.GONE);
		tile_bar.setText("关于示例应用--家长");
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_point_right_in, R.anim.push_point_right_out);
	}
	
}
