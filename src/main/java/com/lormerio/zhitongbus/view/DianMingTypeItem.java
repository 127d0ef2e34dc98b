/*
 * Timeline item that runs only the shared TypeItemLayout widget lookup and data binding, with no
 * extra setup.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;

import com.lormerio.zhitongbus.entity.Message;

public class DianMingTypeItem extends TypeItemLayout {
	public DianMingTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		setData();
	}
}
