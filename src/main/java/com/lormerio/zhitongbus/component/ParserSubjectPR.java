/*
 * Deserializes a JSON array into SubjectPR items for getSpr. Success means the text is non-empty
 * and Gson did not throw.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.SubjectPR;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class ParserSubjectPR implements ParserAble {

	private String result;
	List<SubjectPR> spr;

	/**
	 * Null until isSuccess has parsed the reply.
	 */
	public List<SubjectPR> getSpr() {
		return spr;
	}

	public ParserSubjectPR(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				spr = gson.fromJson(result, new TypeToken<List<SubjectPR>>() {
				}.getType());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
