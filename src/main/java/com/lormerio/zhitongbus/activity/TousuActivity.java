package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.task.TouSuTask;
import com.lormerio.zhitongbus.utils.LimitEditTextNum;
import com.lormerio.zhitongbus.view.XueToast;

import org.json.JSONException;
import org.json.JSONObject;

public class TousuActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private EditText editTouSu;// 投诉内容的编辑框
	private Button tousu_submit;// 提交的按钮
	private String feedString;
	private LimitEditTextNum limitEditTextNum; // 限制输入框
	TextView tv_num; // 输入字数的控件
	int num = 240; // 一共能输入的字数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tousu);
		mContext = TousuActivity.this;
		findWeigets();
		limitNum();
	}

	private void findWeigets() {
		findViews(mContext);
		editTouSu = (EditText) findViewById(R.id.editTouSu);
		tousu_submit = (Button) findViewById(R.id.tousu_submit);
		tv_num = (TextView) findViewById(R.id.tv_num);

		tile_bar.setText("意见投诉");
		btn_right.setText("提交");
		btn_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	// 限制投诉输入框输入个数
	private void limitNum() {
		limitEditTextNum = new LimitEditTextNum(mContext);
		limitEditTextNum.limitNum(editTouSu, num, tv_num); // 可输入240个字
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			submitTouSuString();
			break;
		default:
			break;
		}
	}

	// 提交信息
	private void submitTouSuString() {
		feedString = editTouSu.getText().toString().trim();
		if (TextUtils.isEmpty(feedString)) {
			XueToast.showToast(mContext, "内容为空");
			return;
		} else {
			CoreDialog.loadingDialog(mContext, "正在提交，请稍后");
			TouSuTask touSuTask = new TouSuTask(mContext,
					new TouSuTask.TouSuListener() {

						@Override
						public void onSuccess(String string) {
							if (string == null) {
								XueToast.showToast(mContext, R.string.toast_feedback_error);
								CoreDialog.closeLoadingDialog();
								return;
							}
							
							if(string.contains("error")){
								try {
									JSONObject object =new JSONObject(string);
									String msg=object.getString("errormsg");
									XueToast.showToast(mContext, msg);
									CoreDialog.closeLoadingDialog();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							try {
								JSONObject jsonObject = new JSONObject(string);
								int ID;// 投诉ID
								if (jsonObject.isNull("ID")) {
									ID = 0;
								} else {
									ID = jsonObject.getInt("ID");
								}

								if (ID > 0) {
									CoreDialog.closeLoadingDialog();
									XueToast.showToast(mContext,
											getString(R.string.toast_feedback_success));
									finish();
								} else {
									CoreDialog.closeLoadingDialog();
									XueToast.showToast(mContext,
											getString(R.string.toast_feedback_error));
								}

							} catch (JSONException e) {
								e.printStackTrace();
								CoreDialog.closeLoadingDialog();
								XueToast.showToast(mContext,
										getString(R.string.toast_feedback_error));
							}

						}

						@Override
						public void onFailer(String string) {
							CoreDialog.closeLoadingDialog();
						}
					});
			touSuTask.start(feedString);
		}
	}
}
