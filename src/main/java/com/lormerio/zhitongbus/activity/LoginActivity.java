/*
 * Entry screen that either goes straight to MainActivity or collects credentials. A parent already
 * in Account with a non-empty token skips the form unless the intent carries login_out. Otherwise
 * the form opens, prefilled with any known username. Submitting checks both fields and starts
 * UserLoginTask, whose bind callbacks lead to the main screen. The trial button starts the demo
 * and opens the main screen directly.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.listener.OnUserLoginListener;
import com.lormerio.zhitongbus.task.UserLoginTask;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.List;

/**
 * 登录。上次登录的家长（WelcomeActivity 已从数据库读入 Account）直接进入主界面，退出登录（login_out）后除外。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditText edit_user;
	private EditText edit_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		boolean login_out = getIntent().getBooleanExtra("login_out", false);
		Parent parent = Account.getInstance().getParent();
		// Example: a saved parent with an empty token still sees the form, with the username
		// filled in.
		if (!login_out && parent != null && !TextUtils.isEmpty(parent.getToken())) {
			toMain();
			return;
		}
		setContentView(R.layout.login_activity);
		findId();
		if (parent != null) {
			edit_user.setText(parent.getUsername());
		}
	}

	private void findId() {
		edit_user = (EditText) findViewById(R.id.edit_user);
		edit_password = (EditText) findViewById(R.id.edit_password);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		findViewById(R.id.qianyue_into).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			login();
			break;
		case R.id.login_register:
			startActivity(new Intent(context, InputPhoneNumActivity.class));
			break;
		case R.id.login_forget:
			startActivity(new Intent(context, ForgetPassWordActivity.class));
			break;
		// 未签约用户进入体验模式
		case R.id.qianyue_into:
			Demo.getInstance(context).start();
			// Demo mode starts before navigating, with no login at all.
			toMain();
			break;
		}
	}

	private void login() {
		// Both fields are trimmed, so input made only of whitespace fails the empty checks below.
		String user = edit_user.getText().toString().trim();
		String pwd = edit_password.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			XueToast.showToast(context, R.string.login_account_hint);
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			XueToast.showToast(context, R.string.login_psw_hint);
			return;
		}
		// 密码错误时 UserLoginTask 已提示服务器的消息，留在本界面
		new UserLoginTask(context, new OnUserLoginListener() {
			@Override
			public void onResponse(String data) {
			}

			@Override
			public void onErrorResponse(String data) {
				// Only a null payload shows a toast here.
				if (data == null) {
					XueToast.showToast(context, "请检查网络");
				}
			}

			// 孩子信息取到之后进入主界面
			@Override
			public void onBindSucess(List<Student> students) {
				toMain();
			}

			@Override
			public void onBindFault(String result) {
				// A failed bind still goes on to the main screen.
				toMain();
			}
		}).start(user, pwd, XueConstant.client_id, XueConstant.client_secret, 0);
	}

	private void toMain() {
		startActivity(new Intent(context, MainActivity.class));
		// Finishing removes the login screen from the back stack.
		finish();
	}
}
