/*
 * Draws one horizontal percentage bar per entry of an int array, sizing each bar from a share of
 * the list width and animating it growing out from the left edge. Values under 20 get their number
 * in a separate label beside the bar, larger values inside it.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

public class ScoreBillAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private int[] percentArray;
	private int coreWidth;

	public ScoreBillAdapter(Context mContext, int[] percentArray, int listWidth) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.percentArray = percentArray;
		// 70 percent of the list width in integer arithmetic; e.g. listWidth 1000 gives 700.
		this.coreWidth = listWidth * 7 / 10;
	}

	@Override
	public int getCount() {

		return percentArray.length;
	}

	/**
	 * Rows have no backing item: getItem returns null and every id is 0.
	 */
	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int parcentNum = percentArray[position];

		// A fresh layout on every call means the re-added bar and the extra label below never pile
		// up on a reused view.
		View view = inflater.inflate(R.layout.chengji_item, null);
		TextView subjectName = (TextView) view.findViewById(R.id.subject_name);
		RelativeLayout char_bi = (RelativeLayout) view
				.findViewById(R.id.char_bi);
		TextView percent_text_in = (TextView)view.findViewById(R.id.percent_text_in);
		LinearLayout in_percent_layout = (LinearLayout) view
				.findViewById(R.id.in_percent_layout);
		// Width is coreWidth*percent/150, truncated; with coreWidth 700, 90 gives 420 px and 100
		// gives 466, about two thirds of coreWidth.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				coreWidth * parcentNum / 150, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Removing and re-adding the bar is how the new layout params are applied; the bar ends up
		// as the last child of in_percent_layout.
		in_percent_layout.removeView(char_bi);
		in_percent_layout.addView(char_bi, param);
		// Below 20 the number goes into a new black TextView added 10 px to the right of the bar
		// instead of into percent_text_in.
		if(parcentNum<20){
			TextView test = new TextView(mContext);
			test.setText(parcentNum+"");
			test.setTextColor(mContext.getResources().getColor(R.color.black));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.setMargins(10, 0, 0, 0);
			in_percent_layout.removeView(test);
			in_percent_layout.addView(test, textParams);
		}else {
			percent_text_in.setText(parcentNum + "");
		}
		in_percent_layout.setAnimation(setAnimScale(parcentNum));
		return view;
	}

	// 伸缩动画
	private Animation setAnimScale(int percentScale) {
		// Scales X from 1% to full size with Y unchanged, pivoting on the left edge and bottom;
		// the duration is percent*10 ms, so 90 runs for 900 ms and 0 has no duration.
		ScaleAnimation animationScale = new ScaleAnimation(0.01f, 1.0f, 1.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animationScale.setDuration(percentScale * 10);
		animationScale.setRepeatMode(-1);
		return animationScale;
	}
}
