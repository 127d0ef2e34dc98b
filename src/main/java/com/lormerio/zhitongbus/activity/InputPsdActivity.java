/*
 * Last registration step. It takes the phone number and verification code passed in and checks the
 * two password fields. It then posts the new account to the server and, on an ok reply, opens
 * InputSelectActivity and stores the account as the current Parent. onClick creates the loading
 * dialog before submit, and both reply branches dismiss it.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPsdActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;

	private EditText ET_input_psd;
	private EditText ET_input_Repsd;

	private String et_psd;
	private String et_Repsd;
	private Intent intent;
	private LoadDialog loadDialog;
	private Button Btn_psd_submit;

	private String username;
	private String phone_code;
	private String token = "";
	private String inviteid;
	private int openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_psd);
		
		context = this;

		//获取上一个activity传来的数据
		username = getIntent().getStringExtra("phone_Renum");
		phone_code = getIntent().getStringExtra("phone_code");
		findId();
		initTitle();

	}

	private void initTitle() {
		findViews(context);
		tile_bar.setText("快速注册");
		btn_back.setOnClickListener(this);
	}

	private void findId() {
		Btn_psd_submit = (Button) findViewById(R.id.Btn_psd_submit);
		Btn_psd_submit.setOnClickListener(this);

		ET_input_psd = (EditText) findViewById(R.id.ET_input_psd);

		ET_input_Repsd = (EditText) findViewById(R.id.ET_input_Repsd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_psd_submit:
			et_psd = ET_input_psd.getText().toString().trim();
			et_Repsd = ET_input_Repsd.getText().toString().trim();

			// Lengths are counted after trimming and must be 6 to 16: a 5-character entry is
			// refused, 16 is accepted and 17 is refused.
			if(et_psd.length()<6||et_psd.length()>16){
				XueToast.showToast(context, getString(R.string.pwd_input_rule));
				return;
			}
			
			if(et_Repsd.length()<6||et_Repsd.length()>16){
				XueToast.showToast(context, getString(R.string.pwd_input_rule));
				return;
			}
			
			// Both fields have passed the length rule before they are compared.
			if (!et_psd.equals(et_Repsd)) {
				XueToast.showToast(context, "两次输入密码错误");
				break;
				}
			
			loadDialog = new LoadDialog(context);
			submit(et_psd);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/***
	 * 提交密码
	 */
	private void submit(final String et_psd) {

		CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				boolean result;
				String msg;
				try {
					JSONObject json = new JSONObject(response);
					// result decides whether the account is stored, while msg decides the
					// navigation below.
					result = json.getString("msg").equalsIgnoreCase("ok");
					msg = json.getString("msg").trim();
					// A missing msg returns here and skips everything below. A failure reply may
					// lack accessToken and openId.
					token = json.optString("accessToken");
					// optString and optInt fall back to an empty string and 0 when the key is
					// absent.
					openId = json.optInt("openId");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (msg.equals("ok")) {
					loadDialog.dismiss();
					XueToast.showToast(context, "注册成功");
					intent = new Intent(context,InputSelectActivity.class);
					// startActivity and finish only schedule work, so the callback goes on to
					// store the account below.
					startActivity(intent);
					finish();
				} else {
					loadDialog.dismiss();
					XueToast.showToast(context, msg);
				}
				if(result){
					// The stored Parent keeps the phone number as username, the typed password,
					// the returned token and openId as user id, and the current time as last
					// login. updateParent is then called with the context.
					Parent parent = new Parent();
					parent.setUsername(username);
					parent.setPassword(et_psd);
					parent.setToken(token);
					parent.setUserId(openId);
					parent.setLastLoginTime(CoreTimeUtil.getCurrentTime());
					Account.getInstance().setParent(parent);
					Account.getInstance().updateParent(context);
				}
			}

			@Override
			public void onErrorResponse(String response) {
				loadDialog.dismiss();
				XueToast.showToast(context, response);
			}
		});

		String path = "https://open.service.example/oauth2/authuser";
		JSONObject json = new JSONObject();
		try {
			json.put("client_id", XueConstant.client_id);
			json.put("client_secret", XueConstant.client_secret);
			json.put("checkcode", phone_code);
			json.put("username", username);
			json.put("password", et_psd);
			json.put("gradeid", 1);
			json.put("province", 0);
			json.put("city",0);
			
			//做一次验证判断
			if(TextUtils.isEmpty(inviteid)){
				inviteid = "";
			}else if(isMobileNO(inviteid)==false){
				inviteid = "";
			}
			json.put("inviteid", inviteid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost(path, json);
	}
	/**
	 * 验证手机格式
	 */
	private boolean isMobileNO(String mobiles) {
		// Same eleven-digit rule as in InputPhoneNumActivity.
		String telRegex = "^((1[3478][0-9])|(15[012356789]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
