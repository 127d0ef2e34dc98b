/*
 * Shows the account's students in a horizontal gallery followed by one placeholder item with user
 * ID -1. The right-hand button switches to a management gallery of the students alone. The student
 * list is reloaded from the Account singleton at each switch, on resume and after an unbind, and
 * each reload rebuilds addStudents. Tapping a gallery item records its position and looks up that
 * student's token, which the lesson-table entry puts into a URL to open.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.KidsGallery;
import com.lormerio.zhitongbus.adapters.ManageKidsGallery;
import com.lormerio.zhitongbus.entity.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的孩子
 */
public class MyKidsActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private RecyclerView recyclerview_horizontal_add;
	private Intent intent;
	private RecyclerView recyclerview_horizontal;
	private int currentPosition;
	private List<Student> students = null;
	private List<Student> addStudents = null;
	private KidsGallery kidsGallery;
	private ManageKidsGallery manageKidsGallery;
	private boolean isAdd = true;
	private String tokenString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mykids);
		context = this;
		// initTitle comes first because findViews sets up btn_right, which addBingStudent uses.
		// kidsGallery exists before setRecyclerItemClick because addStudents always holds at least
		// the placeholder.
		initTitle();
		addBingStudent();
		initRecyclerview();
		initAddRecycleList(addStudents);
		setRecyclerItemClick();
		// The intent position is read after the first token lookup, which used position 0.
		// onResume follows onCreate and recomputes the token for this position.
		getIntentData();
		kidsGallery.setCurrentPosition(currentPosition);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("recyle_view_position")) {
				currentPosition = bundle.getInt("recyle_view_position");
			}
		}
	}

	private void initTitle() {
		recyclerview_horizontal = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
		recyclerview_horizontal_add = (RecyclerView) findViewById(R.id.recyclerview_horizontal_add);
		findViews(context);
		tile_bar.setText("我的孩子");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("管理");
		btn_right.setClickable(true);
	}

	private void addBingStudent() {
		addStudents = new ArrayList<Student>();
		students = Account.getInstance().getStudents();
		if (students == null) {
			students = new ArrayList<Student>();
		}
		// The manage button responds only when at least one student is bound.
		if (students != null && !students.isEmpty()) {
			btn_right.setOnClickListener(this);
		} else {
			btn_right.setOnClickListener(null);
		}
		addStudents.addAll(students);
		// The placeholder is appended last: with two students, addStudents has three items and the
		// placeholder sits at index 2.
		Student student = new Student();
		student.setUserId(-1);
		addStudents.add(student);
	}

	private void initRecyclerview() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		LinearLayoutManager mLayoutManageradd = new LinearLayoutManager(context);
		mLayoutManageradd.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview_horizontal.setHasFixedSize(false);
		recyclerview_horizontal.setLayoutManager(mLayoutManager);
		recyclerview_horizontal_add.setHasFixedSize(false);
		recyclerview_horizontal_add.setLayoutManager(mLayoutManageradd);
	}

	private void initAddRecycleList(List<Student> addStudents) {
		// The adapter is created once and afterwards only given the new list. The token follows
		// currentPosition into the rebuilt list.
		if (addStudents != null && !addStudents.isEmpty()) {
			recyclerview_horizontal_add.setVisibility(View.VISIBLE);
			recyclerview_horizontal.setVisibility(View.GONE);
			if (kidsGallery == null) {
				kidsGallery = new KidsGallery(context, addStudents, currentPosition);
				recyclerview_horizontal_add.setAdapter(kidsGallery);
			} else {
				kidsGallery.setStudents(addStudents);
			}
			tokenString = Account.getInstance().getTokenByStudentID(addStudents.get(currentPosition).getUserId());
			setRecyclerItemClick();
		}
	}

	private void initManageRecycleList(List<Student> addStudentsList) {
		if (addStudentsList != null && !addStudentsList.isEmpty()) {
			recyclerview_horizontal_add.setVisibility(View.GONE);
			recyclerview_horizontal.setVisibility(View.VISIBLE);
			if (manageKidsGallery == null) {
				manageKidsGallery = new ManageKidsGallery(context, addStudentsList);
				recyclerview_horizontal.setAdapter(manageKidsGallery);
			} else {
				manageKidsGallery.setStudents(addStudentsList);
			}
			// The listener is set again on each call, so the existing adapter always reports to
			// this activity.
			manageKidsGallery.setUnBindListener(new ManageKidsGallery.UnBindListener() {

				@Override
				public void unBindSucess() {
					// The listener stays cleared only if no students remain; otherwise
					// addBingStudent below registers it again.
					btn_right.setOnClickListener(null);
					isAdd = true;
					btn_right.setText("管理");

					// After an unbind, the list is reloaded from Account so the removed student
					// disappears. Only the add item is left, so the position goes back to it.
					currentPosition = 0;
					addBingStudent();
					initAddRecycleList(addStudents);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the activity returns to the foreground, so the gallery reflects
		// students bound or unbound elsewhere.
		addBingStudent();
		initAddRecycleList(addStudents);
	}

	private void setRecyclerItemClick() {
		kidsGallery.setOnItemClickLitener(new KidsGallery.OnItemClickLitener() {

			@Override
			public void OnItemClick(View view, int position) {
				if (addStudents != null && !addStudents.isEmpty()) {
					kidsGallery.setCurrentPosition(position);
					// Passing the list again lets the adapter redraw with the new current
					// position.
					kidsGallery.setStudents(addStudents);
					currentPosition = position;
					// The position and the token follow whichever item was tapped last.
					tokenString = Account.getInstance().getTokenByStudentID(addStudents.get(position).getUserId());
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.RL_mykids_yuebaogao:
			intent = new Intent(context, SchoolTimeTableActivity.class);
			startActivity(intent);
			break;
		case R.id.RL_mykids_kebiao:
			// If the selected item has no token, nothing opens.
			if (!TextUtils.isEmpty(tokenString)) {
			String urlString = String.format("https://www.school.example/month/%1$s", tokenString);
			intent = new Intent(context, LessonTableActivity.class);
			intent.putExtra("lessontable", urlString);
			startActivity(intent);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// Manage mode gets only the students, without the placeholder. Both directions reload
			// from Account first.
			if (isAdd) {
				addBingStudent();
				initManageRecycleList(students);
				btn_right.setText("完成");
				isAdd = false;
			} else {
				addBingStudent();
				initAddRecycleList(addStudents);
				btn_right.setText("管理");
				isAdd = true;
			}
			break;
		default:
			break;
		}
	}
}
