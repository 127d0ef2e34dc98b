/*
 * Builds the list of teachers linked to the account's students from data already stored on the
 * device. For each student it reads a cached response from shared preferences, or demo data in
 * demo mode, and parses it. It then appends a header entry with the student's name, followed by
 * that student's teachers. The combined list feeds one adapter. If no student has any teacher, the
 * list is hidden and a placeholder layout is shown instead, and leaving the screen returns result
 * code 1 to the caller.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormerio.core.library.http.NetworkConnectUtil;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.RelativeTeacherAdapter;
import com.lormerio.zhitongbus.component.ParserTeacherLoad;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.entity.Teacher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 关联的老师activity
 * 
 * 
 */
public class RelateTeacherActivity extends BaseActivity {
	private ListView LV_relativeteacher;
	private Context context;
	private RelativeTeacherAdapter relativeTeacherAdapter;
	/**
	 * Set only when at least one student's parsed list is non-empty; it decides whether the
	 * placeholder view replaces the list.
	 */
	private boolean hasTeacher = false;
	/**
	 * Flat list mixing header entries and teachers: for two students with 2 and 1 teachers it
	 * holds header, t, t, header, t.
	 */
	List<Teacher> allTeacher = new ArrayList<Teacher>();
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relateteacher);
		context = this;
		// Must run before getLocalTeachers, because it assigns LV_relativeteacher, which that
		// method uses.
		initTitle();
		getLocalTeachers();
		NetworkConnectUtil.isNetworkAvailable(context);
	}

	private void getLocalTeachers() {
		List<Student> students = Account.getInstance().getStudents();
		if (students != null && students.size() > 0) {
			for (int i = 0; i < students.size(); i++) {
				final int studentID = students.get(i).getUserId();
				// The key is SPKey.myteacher formatted with the student's ID, so each student has
				// a separate cached entry.
				String response = CoreSPUtil.getInstance(context).getString(String.format(SPKey.myteacher, studentID));
				if (Demo.isDemo()) {
					response = Demo.getInstance(context).getTeacherList();
				}
				ParserTeacherLoad parser = new ParserTeacherLoad(response);
				if (parser.isSuccess()) {
					// Header entry with only the student's name and ID set; it is added just ahead
					// of that student's teachers.
					Teacher firstTeacher = new Teacher();
					firstTeacher.setBelongStudentNameString(students.get(i).getRealname());
					firstTeacher.setLocalStudentID(studentID);
					List<Teacher> ts = parser.getTs();
					if (ts != null && ts.size() > 0) {
						for (Teacher item:ts) {
							// Tags each teacher with the owning student's ID so entries from
							// different students can be told apart.
							item.setLocalStudentID(studentID);
						}
						hasTeacher = true;
					}
					// 按照老师职责降序排列
					Collections.sort(ts, new Comparator<Teacher>() {

						@Override
						public int compare(Teacher lhs, Teacher rhs) {
							// Returns 1 when lhs has the smaller job type, so teachers with job
							// types 1, 3, 2 end up ordered 3, 2, 1.
							return lhs.getJobType() < rhs.getJobType() ? 1 : lhs
									.getJobType() > rhs.getJobType() ? -1 : 0;
						}
					});
					allTeacher.add(firstTeacher);
					allTeacher.addAll(ts);
				}
			}
		}
		if (allTeacher != null) {
			relativeTeacherAdapter = new RelativeTeacherAdapter(context,
					allTeacher);
			LV_relativeteacher.setAdapter(relativeTeacherAdapter);
		}
		if (!hasTeacher) {
			LV_relativeteacher.setVisibility(View.GONE);
			findViewById(R.id.RL_lessontable).setVisibility(View.VISIBLE);
		}

	}

	private void initTitle() {
		findViews(context);
		tile_bar.setText("关联的老师");
		btn_right.setVisibility(View.GONE);
		LV_relativeteacher = (ListView) findViewById(R.id.LV_relativeteacher);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			backPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 only redraws the existing rows; the teacher list itself is not rebuilt.
		if (requestCode == 1) {
			if (relativeTeacherAdapter != null) {
				relativeTeacherAdapter.notifyDataSetChanged();

			}
		}

	}

	@Override
	public void onBackPressed() {
		backPressed();
		super.onBackPressed();
	}
	private void backPressed(){
		// Result code 1 tells the caller this screen closed; both the back button and the system
		// back key go through here.
		setResult(1);
		finish();
	}
}
