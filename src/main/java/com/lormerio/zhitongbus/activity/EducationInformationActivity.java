/*
 * Shows an education news item: the intent's title extra goes into the header text and its URL
 * extra is loaded into a WebView, and the back button finishes the screen.
 */
package com.lormerio.zhitongbus.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

/**
 * 教育资讯详情
 */
public class EducationInformationActivity extends BaseActivity implements View.OnClickListener {

	private Button back_button;
	private TextView date_text;
	private WebView edu_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eduinf);
		back_button = (Button) findViewById(R.id.back_button);
		date_text = (TextView) findViewById(R.id.date_text);
		edu_web = (WebView) findViewById(R.id.edu_web);
		back_button.setOnClickListener(this);
		// 标题和网址都来自时间轴 (edu_info_title, edu_info)
		date_text.setText(getIntent().getStringExtra("edu_info_title"));
		edu_web.loadUrl(getIntent().getStringExtra("edu_info"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any other ID is ignored.
		if (v.getId() == R.id.back_button) {
			finish();
		}
	}
}
