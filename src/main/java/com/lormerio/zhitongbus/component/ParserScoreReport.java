/*
 * Deserializes a JSON array into ScoreReport items kept for getDatas. An empty reply or a Gson
 * error returns false and leaves datas unset.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.ScoreReport;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class ParserScoreReport implements ParserAble {
	
	private String result;
	private List<ScoreReport> datas;

	/**
	 * Meant to be read after isSuccess; before that the list is null.
	 */
	public List<ScoreReport> getDatas() {
		return datas;
	}

	public ParserScoreReport(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		try {
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				datas = gson.fromJson(result, new TypeToken<List<ScoreReport>>() {
				}.getType());
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
