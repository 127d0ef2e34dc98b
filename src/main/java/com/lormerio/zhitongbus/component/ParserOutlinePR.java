/*
 * Deserializes a JSON array into OutlinePR items for getOpr. isSuccess returns true whenever the
 * text is non-empty and Gson does not throw.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.OutlinePR;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class ParserOutlinePR implements ParserAble {

	private String result;
	List<OutlinePR> opr;

	/**
	 * Null until isSuccess has parsed the reply.
	 */
	public List<OutlinePR> getOpr() {
		return opr;
	}

	public ParserOutlinePR(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				opr = gson.fromJson(result, new TypeToken<List<OutlinePR>>() {
				}.getType());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
