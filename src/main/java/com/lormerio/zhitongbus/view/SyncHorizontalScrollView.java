/*
 * Horizontal scroll view for the report's subject tab bar. It adds only setSomeParam, which stores
 * a content view and an activity; otherwise it behaves as a plain HorizontalScrollView.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 月报告的科目标签条，横向滚动
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private Activity activity;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * content: 标签条里的内容布局
	 */
	public void setSomeParam(View content, Activity activity) {
		this.content = content;
		this.activity = activity;
	}
}
