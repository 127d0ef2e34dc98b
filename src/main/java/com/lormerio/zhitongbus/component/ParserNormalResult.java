/*
 * Checks the boolean "result" flag of a JSON reply. Only when the flag is false does it keep the
 * reply's "msg" for getMsg.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.interfaces.ParserAble;

import org.json.JSONObject;

public class ParserNormalResult implements ParserAble{
	private String result;
	private String msg;

	public String getMsg() {
		return msg;
	}

	public ParserNormalResult(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean isSuccess = jsonObject.getBoolean("result");
				if (!isSuccess) {
					// A false flag without a msg key throws here, and the method still returns
					// false. After a success, msg stays null.
					String msg = jsonObject.getString("msg");
					this.msg = msg;
				}
				return isSuccess;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
