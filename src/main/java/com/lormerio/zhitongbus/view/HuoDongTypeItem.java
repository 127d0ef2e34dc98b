/*
 * Timeline item that binds the message through TypeItemLayout, then overwrites the title with a
 * fixed promotional string.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;

import com.lormerio.zhitongbus.entity.Message;

public class HuoDongTypeItem extends TypeItemLayout{

	public HuoDongTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
        setData();
        item_title.setText("【天津】开学季学大套餐,学费5折");
	}

}
