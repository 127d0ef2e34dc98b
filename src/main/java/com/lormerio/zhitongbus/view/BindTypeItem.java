/*
 * A reminder timeline entry: after the base widget lookup and data fill, it sets a red HTML title
 * and the bind notice, and hides the name and the right arrow.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Message;

public class BindTypeItem extends TypeItemLayout {

	public BindTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		setData();
		this.item_title.setText(Html
				.fromHtml("<font color='red'>提醒</font>"));
		item_note_text.setText(R.string.bind_notice);
		e_name.setVisibility(View.GONE);
		TV_arrw_right.setVisibility(View.GONE);
	}

}
