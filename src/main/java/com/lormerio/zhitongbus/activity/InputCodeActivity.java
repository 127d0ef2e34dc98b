/*
 * Second registration step. It takes the phone number passed in as phone_num, checks the code the
 * user types against the server and, on success, opens the password step. onClick validates the
 * input and creates the loading dialog, and then textCode posts the check. Every response path
 * dismisses that dialog, so it must exist before textCode runs.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.view.XueToast;

import org.json.JSONException;
import org.json.JSONObject;

public class InputCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private Button Btn_next;
	private EditText edit_user_code;
	private Intent intent;
	private String phone_num;
	private String userCode;
	private LoadDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_code);
		
		context = this;

		//获取上一个activity传来的数据
		phone_num = getIntent().getStringExtra("phone_num");
		findId();
		initTitle();

	}

	private void initTitle() {
		findViews(context);
		tile_bar.setText("快速注册");
		btn_back.setOnClickListener(this);
	}

	private void findId() {
		Btn_next = (Button) findViewById(R.id.Btn_next);
		Btn_next.setOnClickListener(this);

		edit_user_code = (EditText) findViewById(R.id.edit_user_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_next:// 下一步
			userCode = edit_user_code.getText().toString().trim();
			// The input is trimmed first, so a code of only spaces counts as empty.
			if (userCode.length() == 0) {
				XueToast.showToast(context, "请填写验证码");
				return;
			}
			
			loadDialog  = new LoadDialog(context);
			textCode(userCode);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/***
	 * 验证验证码
	 */
	private void textCode(final String code) {
		CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				boolean result = false;
				try {
					JSONObject json = new JSONObject(response);
					// result is true only when the reply's result field reads true in any letter
					// case. A parse failure leaves it false and falls through to the error branch.
					result = json.getString("result").equalsIgnoreCase("true");
					String msg = json.getString("msg").trim();
					XueToast.showToast(context, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result) {
					loadDialog.dismiss();
					intent = new Intent(context, InputPsdActivity.class);
					// These extra names must match the ones InputPsdActivity reads.
					intent.putExtra("phone_code", code);
					intent.putExtra("phone_Renum", phone_num);
					startActivity(intent);
					finish();
				}else{
					loadDialog.dismiss();
					// The server's msg toast has already been shown, so a refused code shows two
					// toasts in turn.
					XueToast.showToast(context, R.string.submit_code_error);
				}
			}

			@Override
			public void onErrorResponse(String response) {
				loadDialog.dismiss();
				XueToast.showToast(context, R.string.submit_code_error);
			}
		});

		String path = "https://open.service.example/oauth2/checkcode";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("client_id", XueConstant.client_id);
			jsonObject.put("client_secret", XueConstant.client_secret);
			jsonObject.put("mobile", phone_num);
			jsonObject.put("code", code);
			jsonObject.put("type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost(path, jsonObject);
	}
}
