/*
 * Deserializes a JSON array into Teacher items kept for getTs. isSuccess must run first; an empty
 * reply or a Gson error returns false.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.Teacher;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class ParserTeacherLoad implements ParserAble {

	private String result;
	private List<Teacher> ts;

	public ParserTeacherLoad(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				ts = gson.fromJson(result, new TypeToken<List<Teacher>>() {
				}.getType());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Null before a successful isSuccess.
	 */
	public List<Teacher> getTs() {
		return ts;
	}

}
