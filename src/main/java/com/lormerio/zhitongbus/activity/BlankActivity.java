/*
 * Has no layout and acts as a router. It opens MainActivity when the launching intent carries a
 * toMainactivity extra and LoginActivity otherwise, then finishes as soon as that screen returns.
 */
package com.lormerio.zhitongbus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormerio.zhitongbus.Account;

public class BlankActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentAction();
	}

	/**
	 * 确认跳转登录界面还是mainactivity界面
	 */
	private void intentAction() {
		// Only the presence of the key counts; its value is ignored.
		boolean toMainactivity = getIntent().hasExtra("toMainactivity");
		if (toMainactivity) {
			Intent intent = new Intent(this, MainActivity.class);
			// Loads the last logged-in parent and that parent's children into Account before
			// MainActivity starts.
			Account.getInstance().queryLastLoginParent(getApplicationContext());
			Account.getInstance().queryChildByParentID(getApplicationContext());
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			// login_out is forwarded only when the key is present.
			boolean login_out = getIntent().hasExtra("login_out");
			if (login_out) {
					boolean booleanExtra = getIntent()
							.getBooleanExtra("login_out", false);
					intent.putExtra("login_out", booleanExtra);
			}
			startActivityForResult(intent, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including RESULT_CANCELED, closes this router.
		finish();
	}
}
