/*
 * Displays a paper's web page in a WebView, taking the address and title from the "suitang_url"
 * and "SubjectName" extras. The extras are read before the title is set, so the title shows the
 * subject name, or stays empty when it is missing.
 */
package com.lormerio.zhitongbus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lormerio.zhitongbus.R;

/**
 * 加载试卷详情网页类
 */
public class SelfStudyWebActivity extends BaseActivity{

	private WebView suitang_web;
	private Context mContext;
	private String url;
	/**
	 * Defaults to an empty title when the extra is absent.
	 */
	private String SubjectName ="";
	private WebSettings settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suitang);
		mContext = this;
		findViews(mContext);
		getIntentData();
		initTitle();
		setWebShow();
	}
	private void initTitle() {
		tile_bar.setText(SubjectName);
		btn_right.setVisibility(View.GONE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getIntentData() {
		Bundle extras = this.getIntent().getExtras();
		if(extras != null && extras.containsKey("suitang_url")){
			url = extras.getString("suitang_url");
		}
		if(extras!=null &&extras.containsKey("SubjectName")){
			SubjectName = extras.getString("SubjectName");
		}
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebShow() {
		suitang_web = (WebView) findViewById(R.id.suitang_web);
		// No WebSettings are changed before loading, so the page loads with the WebView's
		// defaults.
		suitang_web.loadUrl(url);
	}
}
