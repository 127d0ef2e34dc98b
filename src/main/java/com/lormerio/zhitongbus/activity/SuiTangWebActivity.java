/*
 * Displays a practice page in a WebView. Demo mode renders built-in HTML through DemoHtmlDisplay;
 * otherwise the URL from the "suitang_url" extra is loaded. The title depends on comparing the
 * "lessonPlanInformation" extra with a fixed cutoff time, and the right title-bar button is
 * hidden.
 */
package com.lormerio.zhitongbus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.demo.DemoHtmlDisplay;

/**
 * 随堂练习
 */
public class SuiTangWebActivity extends BaseActivity {

	private Context mContext;
	private WebView suitang_web;
	private WebSettings settings;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suitang);
		mContext = this;
		findViews(mContext);
		initTitle();
		// Looked up after initTitle and before either branch, because both the demo display and
		// setWebShow need it.
		suitang_web = (WebView) findViewById(R.id.suitang_web);
		if (Demo.isDemo()) {
			new DemoHtmlDisplay().setSuitanglianxiHtml(suitang_web);
		} else {
			getIntentData();
			setWebShow();
		}

	}

	private void initTitle() {
		// A compareTime result of 1 or greater selects the title 练习; any other result gives 随堂练习.
		int sig=CoreTimeUtil.compareTime(getIntent().getExtras().getString("lessonPlanInformation"), "2015-08-31 00:00:00");
		if(sig>=1){
			tile_bar.setText("练习");
		}else {
			tile_bar.setText("随堂练习");	
		}
		btn_right.setVisibility(View.GONE);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();

		// When the key is absent, url stays null and is passed to loadUrl as is.
		if (bundle.containsKey("suitang_url")) {
			url = bundle.getString("suitang_url");
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void setWebShow() {

		suitang_web.loadUrl(url);
	}
}
