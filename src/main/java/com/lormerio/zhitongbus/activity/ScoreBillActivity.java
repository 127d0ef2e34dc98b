/*
 * Shows a score sheet whose subject list is filled from a fixed set of fifteen sample scores
 * rather than from loaded data. The list is built 200 ms after creation so the ListView's width
 * can be passed to the adapter. Any click routed to onClick closes the screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.ScoreBillAdapter;

/**
 *  成绩单页面
 */
public class ScoreBillActivity extends BaseActivity {

	private Context mContext;	private TextView stduent_name;
	private TextView xue_nian_du;
	private TextView chnegji_leibie;
	private ListView subject_score;
	private TextView zongfen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corebill);
		mContext = this;
		findViews(mContext);
		findWedgets();
		// Before the first layout pass getWidth returns 0, and the delay lets layout run before
		// the width is read.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initSubjectPercentList();
			}
		}, 200);
	}

	private void findWedgets() {
		subject_score = (ListView) findViewById(R.id.subject_score);
		stduent_name = (TextView) findViewById(R.id.stduent_name);
		xue_nian_du = (TextView) findViewById(R.id.xue_nian_du);
		chnegji_leibie = (TextView) findViewById(R.id.chengji_image);
		zongfen = (TextView) findViewById(R.id.zongfen);
		tile_bar.setText("成绩单");
	}
	private void initSubjectPercentList() {
		// Fifteen values from 10 to 150 in steps of 10.
		int[] sarr = new int[]{10,20,30,40,50,60,70,80,90,100,110,120,130,140,150};
		int width = subject_score.getWidth();
		ScoreBillAdapter scoreBillAdapter = new ScoreBillAdapter(mContext, sarr,width);
		subject_score.setAdapter(scoreBillAdapter);
	}
	/**
	 * Closes the screen for any view, with no check of which view was clicked.
	 */
	public void onClick(View v) {
		finish();
	}
}
