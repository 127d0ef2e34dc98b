/*
 * Explains child binding. Both back routes return result code 1 to the caller, and bindChild opens
 * AddkidsActivity and finishes this screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormerio.zhitongbus.R;

public class BindKidsIntroduceActivity extends BaseActivity {
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindintroduce);
		mContext=this;
		findViews(mContext);
		setTitleText();
	}

	private void setTitleText(){
		tile_bar.setText("绑定孩子");
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same code 1 is set for the title bar button and for the system back key, so
				// the caller sees one result either way.
				BindKidsIntroduceActivity.this.setResult(1);
				BindKidsIntroduceActivity.this.finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		this.setResult(1);
		super.onBackPressed();
	}

	public void bindChild(View v) {
		Intent intent = new Intent();
		intent.setClass(mContext, AddkidsActivity.class);
		mContext.startActivity(intent);
		// No result is set on this path, so the caller receives the default RESULT_CANCELED rather
		// than 1.
		finish();
	}
}
