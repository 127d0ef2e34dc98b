/*
 * Shows homework content in a WebView. Demo mode renders built-in HTML; otherwise the page named
 * by the suitang_url extra is loaded. findViews from BaseActivity must run before initTitle, which
 * uses the title bar and buttons it sets up.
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
 * 查看作业的时候，打开这个Activity，显示作业的网页内容！
 */
public class HomeWorkWebActivity extends BaseActivity {
	private WebView suitang_web;
	private Context mContext;
	private WebSettings settings;
	private String url;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suitang);
		mContext = this;

		findViews(mContext);//初始化控件
		// 2、查找控件
		suitang_web = (WebView) findViewById(R.id.suitang_web);
		initTitle();//初始化标题
		

		//渲染显示
		if (Demo.isDemo()) {
			DemoHtmlDisplay demo = new DemoHtmlDisplay();
			demo.setkehouzuoyeHtml(suitang_web);
		} else {
			// 3、获取intent传递过来的数据
			getIntentData();
			// 4、调用显示web网页的方法
			setWebShow();
		}

	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		Bundle extras = getIntent().getExtras();
		
		// compareTime against a fixed cutoff picks the title: a result of 1 or more gives the
		// shorter title, and anything else gives the longer one.
		String timeStr = extras.getString("lessonPlanInformation");
		int comparePreTime = CoreTimeUtil.compareTime(timeStr, "2015-08-31 00:00:00");
		if(comparePreTime>=1){
			tile_bar.setText("作业");
		}else{
			tile_bar.setText("课后作业");
		}
		// The right button is hidden, and the back button only closes this screen.
		btn_right.setVisibility(View.GONE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取intent传递过来的数据
	 */
	private void getIntentData() {
		Bundle extras = getIntent().getExtras();
		// When the key is absent, url keeps its previous value.
		if (extras.containsKey("suitang_url")) {
			url = extras.getString("suitang_url");
		}
	}

	/**
	 * 显示webview内容
	 */

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebShow() {
		suitang_web.loadUrl(url);
	}
}
