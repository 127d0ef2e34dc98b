package com.lormerio.zhitongbus.adapters;

import android.widget.BaseAdapter;

/**
 * Base of the timeline lists.
 */
public abstract class LineAdapter extends BaseAdapter {
	/**
	 * Position of the row last opened by the user.
	 */
	public abstract int getCurrentPosition();
}
