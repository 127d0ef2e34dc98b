/*
 * Builds one row for each OutlinePRInfo, with a MonthPRView showing the outline's pr and a name
 * label. The label is prefixed with the question count when that count is positive. The screen
 * width is measured once in the constructor, and each name label is given a quarter of that width.
 */
package com.lormerio.zhitongbus.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.OutlinePRInfo;
import com.lormerio.zhitongbus.utils.MySystemParams;
import com.lormerio.zhitongbus.view.MonthPRView;

import java.util.List;

public class MonthReportAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<OutlinePRInfo> pointArrayList;
    private int screenWidth;
    public MonthReportAdapter(Context mContext, List<OutlinePRInfo> pointArrayList) {
        this.mContext=mContext;
        this.pointArrayList=pointArrayList;
        inflater = LayoutInflater.from(mContext);
        // mContext must be an Activity. The width is cached here, so a later size change takes
        // effect only when a new adapter is created.
        screenWidth=MySystemParams.getScreenWH((Activity)mContext)[0];
    }
    @Override
    public int getCount() {
        return pointArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OutlinePRInfo outline =pointArrayList.get(position);
        View view=inflater.inflate(R.layout.month_report_item,null);
        MonthPRView sub_report_prview= (MonthPRView) view.findViewById(R.id.sub_report_prview);
        TextView report_subject_name= (TextView) view.findViewById(R.id.report_subject_name);
        int count=outline.getQuestionCount();
        String name=outline.getOutlineName();
        // Example: a count of 5 and a name X give "(5题)X"; a count of 0 or less leaves the name as
        // it is.
        if(count>0){
            name="("+count+"题)"+name;
        }
        report_subject_name.setText(name);
        // pr is truncated to an int before it is shown.
        sub_report_prview.setFloatText((int)outline.getPr());
        sub_report_prview.setSubjectName("  ");
        // Example: on a screen 1080 pixels wide, each name label is 270 pixels wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                screenWidth/4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        report_subject_name.setLayoutParams(layoutParams);
        return view;
    }
}
