/*
 * Reads openId, accessToken and msg from a login reply with org.json and keeps them for the
 * getters. isSuccess must be called before the getters return anything.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.interfaces.ParserAble;

import org.json.JSONObject;

public class ParserLogin implements ParserAble {

	private String result;
	private String accessToken;
	private String msg;
	private int openID;

	public ParserLogin(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws when a key is missing, so all three keys are required.
				// accessToken and msg are stored even when the check below then fails.
				String openIDStr = jsonObject.getString("openId");
				accessToken = jsonObject.getString("accessToken");
				msg = jsonObject.getString("msg");
				if (!(TextUtils.isEmpty(openIDStr)||TextUtils.isEmpty(accessToken))) {
					// A non-numeric openId throws here; the exception is caught and isSuccess
					// stays false.
					openID = Integer.parseInt(openIDStr);
					isSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	public int getOpenID() {
		return openID;
	}

	public void setOpenID(int openID) {
		this.openID = openID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
