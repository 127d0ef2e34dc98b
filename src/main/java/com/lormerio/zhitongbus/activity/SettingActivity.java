/*
 * Settings screen that shows the app's version and routes taps by view ID. Taps open password
 * change, notification settings or the about screen, go back, or log out. In demo mode the
 * password and notification entries only show a permission toast. Logout starts ExitPushUserTask,
 * opens BlankActivity with "login_out" set, turns demo mode off and closes this screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormerio.zhitongbus.utils.Tools;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.task.ExitPushUserTask;
import com.lormerio.zhitongbus.view.XueToast;

/**
 * 设置
 * 
 * 
 */
public class SettingActivity extends BaseActivity {

	private Context context;
	private Intent intent;
	private TextView versionNameTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		versionNameTxt = (TextView) findViewById(R.id.version_name);
		initTitle();
		initVersionName();

	}

	private void initTitle() {
		findViews(context);
		tile_bar.setText("设置");
		btn_right.setVisibility(View.GONE);
	}

	private void initVersionName() {
		// getVersionName returns an array, and element 1 is the text shown after the label.
		String versionName = "版本号:" + Tools.getVersionName(this)[1];
		versionNameTxt.setText(versionName);
	}

	public void onClick(View view) {
		switch (view.getId()) {

		// 修改密码
		case R.id.RL_setting_changepassword:
			if (Demo.isDemo()) {
				XueToast.showToast(context, R.string.quanxian);
				return;
			}
			intent = new Intent(context, ChangePasswordActivity.class);
			startActivity(intent);
			break;

		// 消息提醒
		case R.id.RL_setting_messagenotif:
			if (Demo.isDemo()) {
				XueToast.showToast(context, R.string.quanxian);
				return;
			}
			intent = new Intent(context, NotificationActivity.class);
			startActivity(intent);
			break;

		case R.id.RL_setting_about:
			intent = new Intent(context, GuideActivity.class);
			// The about entry reuses GuideActivity, with 1 passed under "welcome2Guide".
			intent.putExtra("welcome2Guide", 1);
			startActivity(intent);
			break;

		case R.id.btn_back:
			finish();
			break;

		case R.id.Btn_setting_quit_accoutnumber:
			// The logout request is started without waiting for its result, and navigation
			// proceeds immediately.
			ExitPushUserTask exitPushUserTask = new ExitPushUserTask(context);
			exitPushUserTask.start();
			Intent blankIntent = new Intent(context, BlankActivity.class);
			blankIntent.putExtra("login_out", true);
			blankIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(blankIntent);
			Demo.getInstance(context);
			// Demo mode is cleared after Demo.getInstance(context), so a later login starts
			// outside demo mode.
			Demo.setDemo(false);
			finish();
			break;
		}

	}
}
