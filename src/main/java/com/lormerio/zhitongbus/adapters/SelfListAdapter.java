/*
 * Shows one row per self-study subject with its icon, name, correct-over-done count and
 * done-over-total count, and colours the correct count by accuracy. Row views are reused through a
 * ViewHolder stored in the view tag.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.SelfStudyEntity;

import java.util.List;

public class SelfListAdapter extends BaseAdapter {

	private Context context;
	private List<SelfStudyEntity> sList;

	public SelfListAdapter(Context context, List<SelfStudyEntity> sList) {
		this.context = context;
		this.sList = sList;
	}

	@Override
	public int getCount() {
		return sList.size();
	}

	@Override
	public Object getItem(int position) {
		return sList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		SelfStudyEntity selfStudyEntity = sList.get(position);
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.self_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image_sub = (ImageView) contentView
					.findViewById(R.id.image_sub);
			viewHolder.sub_name = (TextView) contentView
					.findViewById(R.id.sub_name);
			viewHolder.right_percent = (TextView) contentView
					.findViewById(R.id.right_percent);
			viewHolder.un_percent = (TextView) contentView
					.findViewById(R.id.un_percent);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// The icon resource comes from the subject id through SubjectInfo and is set as the
		// background, not the image source.
		viewHolder.image_sub.setBackgroundResource(SubjectInfo
				.getSubjectImageResourceId(selfStudyEntity.getSubjectID()));
		viewHolder.sub_name.setText(selfStudyEntity.getSubjectName());
		int rightCount = selfStudyEntity.getRightCount();
		int doneCount = selfStudyEntity.getDoneCount();
		int counts=selfStudyEntity.getCounts();
		// Example: 7 right, 10 done and 20 total show "7 /10" and "10 /20".
		viewHolder.right_percent.setText(rightCount + " /" + doneCount);
		viewHolder.un_percent.setText(doneCount + " /" + counts);
		// Float arithmetic avoids integer truncation: 7 right of 10 done gives 70.0, which falls
		// in the yellow band. With doneCount 0 the result is NaN or infinity, both range tests
		// fail, and the text turns green.
		float per = (1.0f * rightCount / doneCount) * 100;
		// Bands are below 60 red, 60 up to but not including 80 yellow, and everything else green.
		if (per >= 0 && per < 60) {
			viewHolder.right_percent.setTextColor(context.getResources()
					.getColor(R.color.self_red));
		} else if (per >= 60 && per < 80) {
			viewHolder.right_percent.setTextColor(context.getResources()
					.getColor(R.color.self_yellow));
		} else {
			viewHolder.right_percent.setTextColor(context.getResources()
					.getColor(R.color.self_green));
		}
		return contentView;
	}

	static class ViewHolder {
		ImageView image_sub;
		TextView sub_name;
		TextView right_percent;
		TextView un_percent;
	}
}
