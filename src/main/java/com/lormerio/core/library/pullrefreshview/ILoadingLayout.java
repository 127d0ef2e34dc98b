/*
 * Setters for the texts, typeface and drawable that a pull-to-refresh loading layout shows while
 * pulled, released or refreshing.
 */
package com.lormerio.core.library.pullrefreshview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 可以被用户拉动的虚拟布局---加载视图布局
 * 
 * 
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

	public void setLoadingDrawable(Drawable imageDrawable);
}
