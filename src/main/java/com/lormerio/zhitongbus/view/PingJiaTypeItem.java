/*
 * Builds a timeline item that uses only the shared setup: widgets are looked up, then filled by
 * setData.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;

import com.lormerio.zhitongbus.entity.Message;

public class PingJiaTypeItem extends TypeItemLayout {

	public PingJiaTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		setData();
	}

}
