/*
 * Turns a JSON array of student bindings into Student objects that carry their access tokens.
 * isSuccess deserializes the array, then parseSudent copies each binding's token onto its user
 * info and collects the students. getStudents returns that list afterwards.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.entity.StudentBind;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ParserGetChild implements ParserAble{
	private String result;
	private List<Student> students;
	public List<Student> getStudents() {
		return students;
	}
	public void setStudents(List<Student> students) {
		this.students = students;
	}
	
	public ParserGetChild(String result) {
		super();
		this.result = result;
	}
	
	@Override
	public boolean isSuccess() {
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			try {
				// Any parse error, or a binding without user info, is caught here and leaves
				// isSuccess false.
				List<StudentBind> studentBindList = gson.fromJson(result, new TypeToken<List<StudentBind>>(){}.getType());
				if (studentBindList!=null) {
					parseSudent(studentBindList);
					isSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	
	private void parseSudent(List<StudentBind> studentBindList) {
		// A new list is made on every call, so an empty JSON array still succeeds and yields an
		// empty list.
		students = new ArrayList<Student>();
		if (studentBindList!=null&&studentBindList.size()>0) {
			for (StudentBind studentBind : studentBindList) {
				String accessToken = studentBind.getAccessToken();
				Student student = studentBind.getUserInfo();
				student.setToken(accessToken);
				students.add(student);
			}
		}
	}
}
