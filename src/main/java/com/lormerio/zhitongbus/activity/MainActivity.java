package com.lormerio.zhitongbus.activity;

import android.os.Bundle;

import com.lormerio.zhitongbus.R;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViews(this);
	}
}
