/*
 * Holds a raw reply and deserializes it into a list of lesson plans. isSuccess only checks that
 * the text is not empty. The actual parsing happens in parse, which can be called on its own.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class ParserLesson implements ParserAble{
	private String result;

	public ParserLesson(String result) {
		super();
		this.result = result;
	}
	@Override
	public boolean isSuccess() {
		if(!TextUtils.isEmpty(result)){
			return true;
		}
		return false;
	}
	public List<LessonPlanInformation> parse(){
		List<LessonPlanInformation> lessonPlanList = null;
		try {
			Gson gson = new Gson();
			lessonPlanList = gson.fromJson(result, new TypeToken<List<LessonPlanInformation>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the JSON does not match the list type.
		return lessonPlanList;
	}
	
}
