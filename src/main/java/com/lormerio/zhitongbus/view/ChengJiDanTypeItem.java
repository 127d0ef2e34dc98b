/*
 * A report-card timeline entry: after the base widget lookup and data fill, it sets a fixed title,
 * hides the note text and puts a fixed drawable on the chengji_image view.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Message;

public class ChengJiDanTypeItem extends TypeItemLayout {

	public ChengJiDanTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		setData();
		// Runs last, so its fixed title is the one left showing.
		setChengJiImage();
	}

	private void setChengJiImage() {
		item_title.setText("第二学期-月考");
		item_note_text.setVisibility(View.GONE);
		ImageView chengji_image = (ImageView) currentView
				.findViewById(R.id.chengji_image);
		chengji_image.setBackgroundResource(R.drawable.cjd);
	}
}
