/*
 * Deserializes a login reply into a PPTSUserEntity and takes the passport id and token from its
 * LogInfo for the getters.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.PPTSUserEntity;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.gson.Gson;

public class ParserPPTSLogin implements ParserAble {
	private String result;
	private String token;
	private int passportID;

	public String getToken() {
		return token;
	}

	public int getPassportID() {
		return passportID;
	}

	public ParserPPTSLogin(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		boolean isSuccess = false;
		try {
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				PPTSUserEntity pptsUserEntity = gson.fromJson(result,
						PPTSUserEntity.class);
				if (pptsUserEntity != null) {
					PPTSUserEntity.LogInfo logInfo = pptsUserEntity
							.getLogInfo();
					if (logInfo != null) {
						int passportID = logInfo.getPassportID();
						String token = logInfo.getToken();
						// The two values are stored only together. A passport id of 0 or less, an
						// empty token, or a missing entity or LogInfo leaves both fields unchanged
						// and returns false.
						if (passportID > 0 && !TextUtils.isEmpty(token)) {
							this.passportID = passportID;
							this.token = token;
							isSuccess = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
