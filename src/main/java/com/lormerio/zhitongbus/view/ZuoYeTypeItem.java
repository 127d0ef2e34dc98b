/*
 * Row for a homework message that uses the base row layout and data binding unchanged.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;

import com.lormerio.zhitongbus.entity.Message;

public class ZuoYeTypeItem extends TypeItemLayout {

	public ZuoYeTypeItem(Context mContext, Message current) {
		super(mContext, current);

		findWidgets();
		setData();
	}

}
