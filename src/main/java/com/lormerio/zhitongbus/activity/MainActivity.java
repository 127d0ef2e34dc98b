/*
 * Hosts the timeline fragment and routes the title bar buttons to the user center and the lesson
 * table. The fragment and the new-message screen are created only on a fresh start; after
 * recreation the existing fragment is looked up instead, so neither is duplicated. The activity
 * stays registered with EventBus for its whole life and shows a guide overlay when a GuideEvent
 * arrives.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activitycontrol.SameStep;
import com.lormerio.zhitongbus.entity.GuideEvent;
import com.lormerio.zhitongbus.fragments.TimeLineFragment;

import de.greenrobot.event.EventBus;

/**
 * 主界面：时间轴；标题栏左边进入个人中心，右边进入课表；进入时显示新消息提示
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TimeLineFragment timeLineFragment;
	private PopupWindow guidePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViews(this);
		// btn_back and btn_right are set by findViews.
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		if (savedInstanceState == null) {
			timeLineFragment = new TimeLineFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.mian_Pager, timeLineFragment).commit();
			// 新消息提示
			startActivity(new Intent(this, HaveMsgActivity.class));
		} else {
			timeLineFragment = (TimeLineFragment) getSupportFragmentManager().findFragmentById(R.id.mian_Pager);
		}
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			startActivity(new Intent(this, UserCenterActivity.class));
			break;
		case R.id.btn_right:
			SameStep.toIntentLessonTable(this);
			break;
		}
	}

	/**
	 * 时间轴上打开的消息返回后标记为已读（1：时间轴的行，2：月报告的科目）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 || requestCode == 2) {
			// Any result code counts; only the request code selects the refresh.
			timeLineFragment.preActivityResult();
		}
	}

	/**
	 * 月报告的引导点开后，显示主界面的引导
	 */
	public void onEvent(GuideEvent event) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_main, null);
		// A focusable, full-screen popup, so it takes touches until its image is tapped.
		guidePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		view.findViewById(R.id.IV_pop_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guidePop.dismiss();
			}
		});
		guidePop.showAtLocation((View) findViewById(R.id.RL_activity_main), Gravity.TOP, 0, 0);
	}

	@Override
	protected void onDestroy() {
		// Unregistering mirrors onCreate, so the bus no longer holds this destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
