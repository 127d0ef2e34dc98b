package com.lormerio.zhitongbus.activity;

import android.os.Bundle;

import com.lormerio.zhitongbus.R;

/**
 * 扫描二维码
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_main);
	}
}
