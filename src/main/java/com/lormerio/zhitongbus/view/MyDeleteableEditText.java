/*
 * Compound input view: inflates my_deleteable_edittext into this LinearLayout and wires its icon
 * to clear the inner EditText, which callers reach through getMy_deleteable_et.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lormerio.zhitongbus.R;

/**
 * 带清除按钮的输入框（my_deleteable_edittext）
 */
public class MyDeleteableEditText extends LinearLayout {

	private EditText my_deleteable_et;

	public MyDeleteableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the layout's views children of this LinearLayout, so
		// findViewById below can find them.
		LayoutInflater.from(context).inflate(R.layout.my_deleteable_edittext, this, true);
		my_deleteable_et = (EditText) findViewById(R.id.my_deleteable_et);
		findViewById(R.id.my_deleteable_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_deleteable_et.setText("");
			}
		});
	}

	public EditText getMy_deleteable_et() {
		return my_deleteable_et;
	}
}
