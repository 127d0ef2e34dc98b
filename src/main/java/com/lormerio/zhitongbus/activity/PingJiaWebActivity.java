/*
 * Shows the after-class evaluation page in a WebView. In demo mode, DemoHtmlDisplay fills the
 * WebView with its own HTML and the intent is not read. Otherwise the "suitang_url" extra is read
 * into url and loaded.
 */
package com.lormerio.zhitongbus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.demo.DemoHtmlDisplay;

public class PingJiaWebActivity extends BaseActivity {
    private Context mContext;
    private WebView suitang_web;
    private WebSettings settings;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suitang);
        mContext = this;
        // findViews must run before initTitle, which uses the title bar and back button it sets
        // up.
        findViews(mContext);
        initTitle();
        suitang_web = (WebView) findViewById(R.id.suitang_web);

        if (Demo.isDemo()) {
            new DemoHtmlDisplay().setkehoupingjiaHtml(suitang_web);
        } else {
            getIntentData();
            setWebShow();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        tile_bar.setText("课后评价");
        btn_right.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingJiaWebActivity.this.finish();
            }
        });
    }

    /**
     * 获取传递的值
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // If the key is missing, url stays null and setWebShow loads null.
        if (bundle.containsKey("suitang_url")) {
            url = bundle.getString("suitang_url");
        }
    }

    /**
     * 设置webView展示
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebShow() {
        suitang_web.loadUrl(url);
    }
}
