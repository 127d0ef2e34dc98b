/*
 * Deserializes a single SearchStudent object rather than an array, and wraps it in a one-element
 * list that getSpr returns.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.SearchStudent;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ParserSearchStudent implements ParserAble {

	private String result;
	private List<SearchStudent> spr;

	public List<SearchStudent> getSpr() {
		return spr;
	}

	public ParserSearchStudent(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				SearchStudent ss=gson.fromJson(result,new TypeToken<SearchStudent>(){}.getType());
				// Each successful call replaces spr with a new one-element list.
				spr = new ArrayList<SearchStudent>();
				spr.add(ss);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
