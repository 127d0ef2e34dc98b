/*
 * Reports success when the reply text is non-empty and parses as a JSON object. Nothing from the
 * object is kept.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.interfaces.ParserAble;

import org.json.JSONObject;

public class ParserPushSetting implements ParserAble{

	private String result;
	public ParserPushSetting(String result) {
		super();
		this.result = result;
	}
	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				// only checks that the result is a valid JSON object
				new JSONObject(result);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
}
