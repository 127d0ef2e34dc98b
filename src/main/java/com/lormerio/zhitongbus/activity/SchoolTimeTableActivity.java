/*
 * Shows the school bus timetable by hosting one ResultLineFragment in the content frame. Results
 * with request code 2 are forwarded to the fragment's preActivityResult so it can react to screens
 * it started. The title comes from a string resource, and the back button simply closes the
 * screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.fragments.ResultLineFragment;

/**校车时刻表
 */
public class SchoolTimeTableActivity extends BaseActivity {

	private Context mContext;
	private FragmentManager manager;
	private ResultLineFragment resultLineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schooltimetable);
		mContext = this;
		// Binds the shared title bar views that setTypeTitle and setClickListener use, so it has
		// to come before them.
		findViews(mContext);
		 manager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = manager.beginTransaction();
		resultLineFragment = new ResultLineFragment();
		beginTransaction.add(R.id.content_frame, resultLineFragment);
		beginTransaction.commit();
		setTypeTitle();
		setClickListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handed to the fragment; other results are ignored here.
		if (requestCode == 2) {
			resultLineFragment.preActivityResult();
		}
	}

	private void setTypeTitle() {
		tile_bar.setText(getResources().getString(R.string.lichengbei));
	}

	private void setClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
