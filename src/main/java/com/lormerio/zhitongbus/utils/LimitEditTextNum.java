/*
 * Caps an EditText at num characters, keeps a TextView counter such as "3/10" in step with it, and
 * shows a toast when input is cut.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lormerio.zhitongbus.view.XueToast;

/**
 * 限制输入框的字数，并在 TextView 里显示 已输入/最多
 */
public class LimitEditTextNum {
	private Context context;

	public LimitEditTextNum(Context context) {
		this.context = context;
	}

	public void limitNum(final EditText editText, final int num, final TextView tvNum) {
		// Sets the counter before any typing, so preloaded text is counted too.
		tvNum.setText(editText.length() + "/" + num);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > num) {
					// 多出的字删掉，删除后会再回到这里
					s.delete(num, s.length());
					XueToast.showToast(context, "最多只能输入" + num + "个字");
					return;
				}
				tvNum.setText(s.length() + "/" + num);
			}
		});
	}
}
