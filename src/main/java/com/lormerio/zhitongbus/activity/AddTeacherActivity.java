/*
 * Presents teacher binding options. One switch on the view id handles both the scan row, which
 * opens CaptureActivity, and the back button, which finishes.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormerio.zhitongbus.R;

/**
 * 说明：老师绑定页
 */
public class AddTeacherActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private Intent intent;
	private RelativeLayout RL_sao_teacher,RL_teacher_vip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_teacher);
		context= this;
		findId();
	}

	/**
	 * findViews runs after setContentView in onCreate, so btn_back and tile_bar refer to this
	 * layout's title bar views.
	 */
	private void findId() {
		RL_sao_teacher=(RelativeLayout)findViewById(R.id.RL_sao_teacher);
		RL_teacher_vip=(RelativeLayout)findViewById(R.id.RL_teacher_vip);
		
		RL_sao_teacher.setOnClickListener(this);
		RL_teacher_vip.setOnClickListener(this);
		
		findViews(context);
		btn_back.setOnClickListener(this);
		tile_bar.setText("添加老师");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The scanner opens on top and this screen stays in the back stack, unlike the rows in
		// AddkidsActivity, which finish after launching.
		case R.id.RL_sao_teacher:
			intent=new Intent(context, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
		}
		
	}

}
