/*
 * WebView that calls its listener when a page finishes without an error reported since that page
 * started. The error flag is reset in onPageStarted, set in onReceivedError and checked in
 * onPageFinished, so it depends on the client getting those callbacks in that order. The cache
 * mode is chosen once, at construction.
 */
package com.lormerio.core.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormerio.core.library.http.NetworkConnectUtil;

/**
 * WebView that tells its listener when a page has loaded without error. Without a network it
 * shows pages from its cache.
 */
public class XueWebView extends WebView {
	private WebViewLoadListener webviewListener;
	private boolean error;

	public XueWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being offline at creation makes cached copies preferred; being online keeps the default
		// mode.
		if (!NetworkConnectUtil.isNetworkAvailable(context)) {
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				error = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				error = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!error && webviewListener != null) {
					webviewListener.loadComplete();
				}
			}
		});
	}

	public void setWebviewListener(WebViewLoadListener webviewListener) {
		this.webviewListener = webviewListener;
	}

	public interface WebViewLoadListener {
		void loadComplete();
	}
}
