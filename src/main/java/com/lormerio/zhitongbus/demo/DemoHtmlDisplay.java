/*
 * Points web views at local HTML pages under assets/demo for the experience mode. The set methods
 * load a fixed page into the given view. The get methods only build a file URL from a subject ID
 * or message type, and the caller loads it.
 */
package com.lormerio.zhitongbus.demo;

import android.os.Handler;
import android.webkit.WebView;

import com.lormerio.core.library.view.XueWebView;

/**
 * 体验模式下的网页：assets/demo/ 中的本地页面
 */
public class DemoHtmlDisplay {
	/**
	 * The android_asset scheme reads from the APK's assets folder, so these pages need no network.
	 */
	private static final String DEMO_URL = "file:///android_asset/demo/";

	/** 课后作业 */
	public void setkehouzuoyeHtml(WebView webView) {
		webView.loadUrl(DEMO_URL + "kehouzuoye.html");
	}

	/** 课后评价 */
	public void setkehoupingjiaHtml(WebView webView) {
		webView.loadUrl(DEMO_URL + "kehoupingjia.html");
	}

	/** 随堂练习 */
	public void setSuitanglianxiHtml(WebView webView) {
		webView.loadUrl(DEMO_URL + "suitanglianxi.html");
	}

	/** 课表 */
	public void setLessontableHtml(XueWebView webView) {
		webView.loadUrl(DEMO_URL + "lessontable.html");
	}

	/** 名校试卷 */
	public void setMingxiaoshijuanHtml(XueWebView webView, Handler handler) {
		webView.loadUrl(DEMO_URL + "mingxiaoshijuan.html");
	}

	/** 自主学习的试卷，按学科 */
	public String getSelfStudyHtml(String subjectId) {
		// The subject ID goes straight into the file name. For example, subject 2 gives
		// selfstudy_2.html.
		return DEMO_URL + "selfstudy_" + subjectId + ".html";
	}

	/** 资讯（30教育动态、31亲子活动、32教育方法） */
	public String getNewsLocalHtml(int objectType) {
		return DEMO_URL + "news_" + objectType + ".html";
	}
}
