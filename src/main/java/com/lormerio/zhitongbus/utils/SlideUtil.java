/*
 * Ends a pager-driven screen when the user drags on its last page. The listener is attached only
 * when slide() is called. With Type 0 it opens BlankActivity in a cleared task and finishes the
 * current activity; with Type 1 it only finishes; other Type values do nothing. The context must
 * be an Activity because it is cast for finish().
 */
package com.lormerio.zhitongbus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lormerio.zhitongbus.activity.BlankActivity;

public class SlideUtil {

	private Context context;
	private ViewPager viewPager;
	private int Type;

	public SlideUtil(Context context, ViewPager viewPager, int Type) {
		this.context = context;
		this.viewPager = viewPager;
		this.Type = Type;
	}

	public void slide() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// True only while the pager is in the dragging state, so a settling scroll does not
			// trigger the exit.
			private boolean isScrolling = false;

			public void onPageSelected(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && isScrolling && Type == 0) {

					Intent intentSp = new Intent();

					intentSp.setClass(context, BlankActivity.class);
					intentSp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intentSp);
					((Activity) context).finish();
					// Cleared so that later onPageScrolled calls in the same drag do not start
					// BlankActivity again.
					isScrolling = false;
				} else if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && isScrolling && Type == 1) {
					((Activity) context).finish();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					isScrolling = true;
				} else {
					isScrolling = false;
				}
			}
		});
	}

}
