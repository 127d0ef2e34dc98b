/*
 * First registration step. It validates the typed phone number, checks connectivity and asks the
 * server to send a verification code, then opens InputCodeActivity with the number as phone_num.
 * checkUserAccount shows its own toast when validation fails. The loading dialog created in
 * onClick is dismissed on each later path, including the offline one.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.http.NetworkConnectUtil;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private Button Btn_input_num;
	private EditText edit_user_phone;
	private Intent intent;
	private String phone_num;
	private LoadDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phonenum);

		context = this;

		findId();
		initTitle();

	}

	private void initTitle() {
		findViews(context);
		tile_bar.setText("快速注册");
		btn_back.setOnClickListener(this);
	}

	private void findId() {
		Btn_input_num = (Button) findViewById(R.id.Btn_input_num);
		Btn_input_num.setOnClickListener(this);

		edit_user_phone = (EditText) findViewById(R.id.edit_user_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_input_num:
			// Trimmed, so surrounding spaces neither fail the format check nor reach the server.
			phone_num = edit_user_phone.getText().toString().trim();
			boolean checkUserAccount = checkUserAccount(phone_num);
			if (checkUserAccount) {
				// The dialog is created before the network check, so the offline branch dismisses
				// it at once.
				loadDialog = new LoadDialog(context);
				boolean netWorkConnectState = NetworkConnectUtil.isNetworkAvailable(context);
				if(netWorkConnectState){
					getCode(phone_num);
				}else{
					loadDialog.dismiss();
					XueToast.showToast(context, "请检查网络");
				}
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/**
	 * 输入合法手机号验证
	 */
	private boolean checkUserAccount(String mobileNumber) {
		boolean isOk = true;
		// An empty number and a malformed one get different toasts; both return false.
		if(mobileNumber.equals("")){
			XueToast.showToast(context, R.string.input_mobileoremail);
			isOk = false;
		}else if(isMobileNO(mobileNumber)==false){
			isOk = false;
			XueToast.showToast(context, R.string.invalid_mobileoremail);
		}

		return isOk;
	}
	/**
	 * 验证手机格式
	 */
	private boolean isMobileNO(String mobiles) {
		// Eleven digits: 13, 14, 17 or 18 followed by any digit, or 15 followed by any digit
		// except 4, then eight more. For example, 13812345678 matches, while 15412345678 and
		// 12812345678 do not.
		String telRegex = "^((1[3478][0-9])|(15[012356789]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	// 发送手机号到后台获取code
	private void getCode(final String num) {
		String path = "https://open.service.example/oauth2/checkmobile";
		CoreRequest coreRequest = new CoreRequest(context,
				new OnRequestListener() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							boolean result = json.getString("result").equalsIgnoreCase("true");
							String msg = json.getString("msg").trim();
							// The server's msg is shown for both outcomes; on failure it is shown
							// a second time.
							XueToast.showToast(context, msg);
							if (result) {
								loadDialog.dismiss();
								intent = new Intent(context, InputCodeActivity.class);
								intent.putExtra("phone_num", num);
								startActivity(intent);
								finish();
							}else{
								loadDialog.dismiss();
								XueToast.showToast(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadDialog.dismiss();
							XueToast.showToast(context,R.string.get_code_error);
						}

					}

					@Override
					public void onErrorResponse(String response) {
						loadDialog.dismiss();
						XueToast.showToast(context,R.string.get_code_error);
					}
				});

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("client_id", XueConstant.client_id);
			jsonObject.put("client_secret", XueConstant.client_secret);
			// Same client credentials and type 0 as the later code check, with the number sent as
			// mobile.
			jsonObject.put("mobile", num);
			jsonObject.put("type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost(path, jsonObject);
	}

}
