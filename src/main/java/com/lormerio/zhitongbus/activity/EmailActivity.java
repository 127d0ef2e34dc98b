/*
 * Edits the parent's email. The field is filled from Account. Saving trims the input, checks it
 * against a regex and sends a request only when the value differs from the stored email. A
 * successful response updates the Parent object and stores it through Account before the screen
 * finishes, while a failure keeps the screen open with a toast. The loading dialog opened before
 * the request is closed on every response path.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.view.MyDeleteableEditText;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：邮箱修改界面
 */
public class EmailActivity extends BaseActivity implements View.OnClickListener{
	private EditText editEmail;
	private Context context;
	private String newEmail;
	private Parent parent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);
		context=this;
		initTitle();
		initUserInfo();
	}
	
	private void initTitle(){
		findViews(context);
		tile_bar.setText("邮箱");
		btn_right.setText("保存");
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		MyDeleteableEditText layout = (MyDeleteableEditText) findViewById(R.id.editEmail);
		// MyDeleteableEditText wraps the actual EditText; getText and setText act on the inner
		// field.
		editEmail = layout.getMy_deleteable_et();
	}
	
	private void initUserInfo(){
		parent = Account.getInstance().getParent();
		if (null != parent) {
			// A null stored email shows as an empty field.
			editEmail.setText(parent.getEmail() == null ? "" : parent.getEmail());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back: //返回
			finish();
			break;
		case R.id.btn_right: //保存
			saveEmail();
			break;
		}
	}

	private void saveEmail(){
		newEmail = editEmail.getText().toString().trim();
		// Input that is empty after trimming does nothing: no toast, no request, and the screen
		// stays open.
		if (!newEmail.equals("")) {
			if (!isEmail(newEmail)) {
				XueToast.showToast(context, "邮箱格式不正确，请重新输入~");
				return;
			} else {
				//在更新之前，要判断输入的值是否变化过，若没有变化过，则不必提交至服务器
				if (!newEmail.equals(parent.getEmail())) {
					hideInput();
					CoreDialog.loadingDialog(context, "正在更新,请稍等");
					update(newEmail);
				} else {
					finish();
				}
			}
		}
	}


	/**
	 * 判断是否是邮箱正则表达式
	 * @param email
	 * @return
	 */
	public boolean isEmail(String email){
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * Hiding the keyboard needs the focused view's window token, so nothing happens when no view
	 * has focus.
	 */
	private void hideInput(){
		//强制隐藏Android输入法窗口
		if(getCurrentFocus() != null) {  
        	((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	private void update(final String newEmail){
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {
			
			@Override
			public void onResponse(String response) {
				JSONObject jobj;
				boolean result;
				String msg;
				try {
					jobj = new JSONObject(response);
					// Both the "result" and "msg" keys must be present, because a missing key
					// throws JSONException and counts as failure; "TRUE" and "true" both mean
					// success.
					result = jobj.getString("result").equalsIgnoreCase("true");
					msg = jobj.getString("msg").trim();
				} catch (JSONException e) {
					CoreDialog.closeLoadingDialog();
					XueToast.showToast(context, "更新失败,请稍后重试");
					return;
				}
				if (result) {
					// The in-memory Parent is changed first, and updateParent then stores it.
					parent.setEmail(newEmail);
					Account.getInstance().updateParent(context);
					CoreDialog.closeLoadingDialog();
					XueToast.showToast(context, "更新成功");
					finish();
				} else {
					CoreDialog.closeLoadingDialog();
					XueToast.showToast(context, "更新失败,请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(String error) {
				CoreDialog.closeLoadingDialog();
				XueToast.showToast(context, "更新失败，请稍后重试");
			}
		});
		
		String url = "https://open.example/user/updatestudent";
		JSONObject json = new JSONObject();
		try {
			// If a put throws, the trace is printed and the request is still sent.
			json.put("UserID", parent.getUserId());
			json.put("Email", newEmail);
			json.put("accessToken", parent.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.startForPost(url, json);
	}
}
