/*
 * Package-private, so only the tasks in this package use it. Its only state is the wrapped
 * listener, which must not be null because every path calls it.
 */
package com.lormerio.zhitongbus.task;

import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.component.ParserNormalResult;
import com.lormerio.zhitongbus.listener.OnNormalTrueFalseListener;

/**
 * 把{result, msg}形式的应答交给OnNormalTrueFalseListener（找回密码的几个请求共用）
 */
class NormalResultListener implements OnRequestListener {
	private OnNormalTrueFalseListener listener;

	NormalResultListener(OnNormalTrueFalseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		ParserNormalResult parser = new ParserNormalResult(response);
		if (parser.isSuccess()) {
			listener.onSuccess();
		} else {
			// A refusal from the server and a transport error both end in onFailure. Only the
			// message text differs.
			listener.onFailure(parser.getMsg());
		}
	}

	@Override
	public void onErrorResponse(String error) {
		listener.onFailure(error);
	}
}
