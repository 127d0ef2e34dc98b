/*
 * Shows an events screen under the shared title bar; its date and note text views are looked up
 * here but not filled, and any view passed to onClick closes the screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

public class ActivitiesActivity extends BaseActivity{
	private Context mContext;
	private TextView activits_note,date_and_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivitys_activity);
		mContext=this;
		findViews(mContext);
		findWedgets();

	}

	private void findWedgets(){
		date_and_time=(TextView)findViewById(R.id.date_and_time);
		activits_note=(TextView)findViewById(R.id.activits_note);
		tile_bar.setText("活动");
	}
	
	/**
	 * No listener is registered in this class; it finishes whatever view it is called with.
	 */
	public void onClick(View vie){
		finish();
	}
}
