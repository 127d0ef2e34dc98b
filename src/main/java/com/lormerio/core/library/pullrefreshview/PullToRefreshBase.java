/*
 * Declares the pull-to-refresh listener callback and its State and Mode enums on a LinearLayout
 * subclass that adds no behaviour of its own. A listener receives the view, its current pull state
 * and the pull direction.
 */
package com.lormerio.core.library.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新基类。Only the types that SoundPullEventListener refers to are here; no view
 * behaviour.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}
}
