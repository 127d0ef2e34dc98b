/*
 * Collects the old password, a new one and its repeat, and validates them locally. It then sends
 * the old and new passwords to ChangePasswordTask while a loading dialog is shown. Success closes
 * the dialog, shows a toast and finishes; failure closes the dialog and shows a toast, leaving the
 * form open for another try. checkUserInput sets oldPwd, newPwd and rePwd and submit reads them,
 * so validation must run first.
 */
package com.lormerio.zhitongbus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.listener.OnChangePasswordListener;
import com.lormerio.zhitongbus.task.ChangePasswordTask;
import com.lormerio.zhitongbus.view.XueToast;

/**
 * 说明：修改密码界面
 */
@SuppressLint("ShowToast")
public class ChangePasswordActivity extends BaseActivity{
	private EditText ET_changepsd_OldPwd,ET_changepsd_NewPwd,ET_changepsd_ReNewPwd;
	private Context context;
	private String oldPwd,newPwd,rePwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_changepassword);
		context=this;
		initView();
	}
	private void initView() {
		ET_changepsd_OldPwd=(EditText)findViewById(R.id.ET_changepsd_OldPwd);
		ET_changepsd_NewPwd=(EditText)findViewById(R.id.ET_changepsd_NewPwd);
		ET_changepsd_ReNewPwd=(EditText)findViewById(R.id.ET_changepsd_ReNewPwd);
		findViews(context);
		tile_bar.setText("修改密码");
		btn_right.setVisibility(View.GONE);
	}
	/**
	 * No listener is registered in this class; it acts on the save and back button ids of the view
	 * it is called with and ignores any other id.
	 */
	public void onClick(View view){
        switch (view.getId()) {
            case R.id.Btn_changepassword_save:
                if (checkUserInput()) {
                    // The dialog is opened before submit, and each task callback closes it.
                    CoreDialog.loadingDialog(context,"正在保存，请稍后");
                    submit();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
	}
	
	private void submit() {
		ChangePasswordTask changePasswordTask=new ChangePasswordTask(context, new OnChangePasswordListener() {			
			@Override
			public void onSuccess() {
				CoreDialog.closeLoadingDialog();
				XueToast.showToast(context,"修改成功");
				finish();				
			}			
			@Override
			public void onFailure(String msg) {
				CoreDialog.closeLoadingDialog();
				XueToast.showToast(context,"修改失败");
			}
		});
		// rePwd is only compared locally; the task receives the old and new passwords.
		changePasswordTask.start(oldPwd, newPwd);		
	}
	/**
	 * Runs the checks in order and stops at the first failure, which shows a toast and focuses
	 * that field; it returns true only when every check passes.
	 */
	private boolean checkUserInput() {
		boolean focusCancel = false;
		oldPwd = ET_changepsd_OldPwd.getText().toString();
		newPwd=ET_changepsd_NewPwd.getText().toString();
		rePwd=ET_changepsd_ReNewPwd.getText().toString();
		if (oldPwd.equals("")) {
			XueToast.showToast(context, "密码不能为空");
			ET_changepsd_OldPwd.requestFocus();
		} else if (oldPwd.length()<6||oldPwd.length()>16) {
			XueToast.showToast(context,
					"请输入6-16位数字、字母或常用字符，字母区分大小写");ET_changepsd_OldPwd.requestFocus();
		} else if (newPwd.equals("")) {
			XueToast.showToast(context, "密码不能为空");
			ET_changepsd_NewPwd.requestFocus();
		} else if (oldPwd.equals(newPwd.trim())) {
			XueToast.showToast(context, "不能和旧密码相同");
			ET_changepsd_NewPwd.requestFocus();
		} else if (newPwd.length()<6||newPwd.length()>16) {
			XueToast.showToast(context,
					"请输入6-16位数字、字母或常用字符，字母区分大小写");ET_changepsd_NewPwd.requestFocus();	
		} else if (rePwd.equals("")) {
			XueToast.showToast(context, "密码不能为空");
			ET_changepsd_ReNewPwd.requestFocus();
		} else if (!newPwd.equals(rePwd)) {
			// On mismatch the repeat field is cleared.
			XueToast.showToast(context, "两次密码输入不一致");
			ET_changepsd_ReNewPwd.requestFocus();
			ET_changepsd_ReNewPwd.setText("");
		} else {
			focusCancel = true;
		}
		return focusCancel;
	}

}
