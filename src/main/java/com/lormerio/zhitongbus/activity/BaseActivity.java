/*
 * Base for screens with a shared title bar. It keeps references to the back button, the right
 * button and the title text, and reports each resume and pause to Baidu Mobile Stats.
 */
package com.lormerio.zhitongbus.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lormerio.zhitongbus.R;

public class BaseActivity extends FragmentActivity {
	
	protected Button btn_back;
	protected TextView btn_right, tile_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set yet at this point, so subclasses call findViews again after
		// setContentView for these fields to point at real views.
		findViews(BaseActivity.this);
	}

	public void findViews(Context mContext) {
		// The cast requires mContext to be an Activity.
		btn_back = (Button) ((Activity) mContext).findViewById(R.id.btn_back);
		btn_right = (TextView) ((Activity) mContext)
				.findViewById(R.id.btn_right);
		tile_bar = (TextView) ((Activity) mContext)
				.findViewById(R.id.tile_bar);

	}
	@Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
