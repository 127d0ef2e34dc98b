/*
 * Lets the user set a new password after a verification step, using the account and code passed as
 * the "userAccount" and "userCode" extras. On save it checks that the two fields match and are
 * non-empty. It then runs ForgetPasswordTask behind a loading dialog, which is closed in both the
 * success and failure callbacks. Success shows a toast and closes the screen, while failure shows
 * the returned message.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.DialerKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.listener.OnNormalTrueFalseListener;
import com.lormerio.zhitongbus.task.ForgetPasswordTask;
import com.lormerio.zhitongbus.view.XueToast;

public class ResetPwdActivity extends BaseActivity{
	private EditText editNewPwd;//新密码的输入框
	private EditText editRePwd;//确认密码输入框
	private Button btn_save;//确定按钮
	private String StreditNewPwd;
	private String StreditRePwd;
	private Context context;
	/**
	 * Suffix the username must end with before it is sent; it is appended once if missing.
	 */
	private String ztcp = "_ztcp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		context = this;
		initTitle();
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}
	
	private void initTitle() {
		findViews(context);
		btn_right.setVisibility(View.GONE);
		tile_bar.setText("输入密码");
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		editNewPwd = (EditText) findViewById(R.id.editNewPwd);
		// DialerKeyListener limits both fields to characters accepted on a phone dialer, such as
		// digits.
		editNewPwd.setKeyListener(DialerKeyListener.getInstance());
		editRePwd = (EditText) findViewById(R.id.editRePwd);
		editRePwd.setKeyListener(DialerKeyListener.getInstance());
		btn_save = (Button) findViewById(R.id.btn_save);
	}
	
	private void submit(){
		// Values are trimmed, so input made only of spaces counts as empty.
		StreditNewPwd = editNewPwd.getText().toString().trim();
		StreditRePwd = editRePwd.getText().toString().trim();
		// Both extras are read before validation, so the caller is expected to supply them.
		Bundle extras = getIntent().getExtras();
		String username = extras.getString("userAccount");
		String code = extras.getString("userCode");
		if(StreditNewPwd.equals(StreditRePwd) && !StreditNewPwd.equals("")){
			CoreDialog.loadingDialog(context, "正在加载,请稍等");
			ForgetPasswordTask forgetPasswordTask = new ForgetPasswordTask(context,  new OnNormalTrueFalseListener() {

				@Override
				public void onSuccess() {
					CoreDialog.closeLoadingDialog();
					XueToast.showToast(context, "修改成功");
					finish();
				}

				@Override
				public void onFailure(String msg) {
					CoreDialog.closeLoadingDialog();
					XueToast.showToast(context, msg);
				}
			});
			// For example "abc" is sent as "abc_ztcp", while "abc_ztcp" is sent unchanged.
			if(!username.endsWith(ztcp)){
				username = username + ztcp;
			}
			forgetPasswordTask.start(StreditNewPwd, username, code);
		}else if(!StreditNewPwd.equals(StreditRePwd) && !StreditNewPwd.equals("") && !StreditRePwd.equals("")){
			XueToast.showToast(context, "请输入一致");
		}else if(StreditNewPwd.equals("")){
			XueToast.showToast(context, "请输入密码");
		}else if(!StreditNewPwd.equals("") && StreditRePwd.equals("")){
			XueToast.showToast(context, "请确认密码");
		}
	}
}
