/*
 * Builds one report item for each SubjectKY entry. Each item has a round progress bar showing the
 * subject's pr value, the subject name without its grade, and a rating label with two possible
 * states. The label text, its background and the bar colors switch at a pr of 50. Tapping a bar
 * opens MonthlyReportActivity for a result with request code 2, passing the adapter's toUser and
 * createTime and that subject's ID, so the host activity gets the result.
 */
package com.lormerio.zhitongbus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.SubjectKY;
import com.lormerio.zhitongbus.view.RoundProgressBar;

import java.util.List;

public class MonthAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<SubjectKY> pointArrayList;
    private Message timeLine;
    String toUser;
    String createTime;
    /**
     * mContext must be an Activity, because the click handler casts it to start the report screen
     * for a result.
     */
    public MonthAdapter(Context mContext,List<SubjectKY> pointArrayList,String toUser,String createTime) {
        this.mContext=mContext;
        this.pointArrayList=pointArrayList;
        inflater = LayoutInflater.from(mContext);
        this.toUser=toUser;
        this.createTime=createTime;
    }
    @Override
    public int getCount() {
        return pointArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return pointArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SubjectKY subjectKY =pointArrayList.get(position);
        // A new view is inflated on every call and convertView is ignored, so each row gets a
        // fresh click handler for its own subject.
        View view=inflater.inflate(R.layout.month_item,null);
        final RoundProgressBar sub_prview=(RoundProgressBar)view.findViewById(R.id.sub_prview);
        TextView TV_kemu=(TextView)view.findViewById(R.id.TV_kemu);
        TextView TV_goodorbad=(TextView)view.findViewById(R.id.TV_goodorbad);
        sub_prview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext,MonthlyReportActivity.class);
                intent.putExtra("toUser",toUser);
                intent.putExtra("createTime",createTime);
                intent.putExtra("yuebao_subjectID",subjectKY.getSubjectID());
                ((Activity) mContext).startActivityForResult(intent,2);
            }
        });
        // A subject with no known name gets a single space instead of empty text.
        String subjectName =SubjectInfo.getSubjectNameNoGrade(subjectKY.getSubjectID());
        if(!TextUtils.isEmpty(subjectName)){
            TV_kemu.setText(subjectName);
        }else{
            TV_kemu.setText(" ");
        }
        // pr is truncated to an int both for the bar and for the threshold test below.
        sub_prview.setProgress((int)subjectKY.getPr());
        sub_prview.setTextSize(70);
        // Example: a pr of 49.9 becomes 49 and gets the cha label and colors, while 50.0 gets the
        // you label and colors.
        if((int) subjectKY.getPr()>=50){
            TV_goodorbad.setText("优");
            TV_goodorbad.setBackground(mContext.getResources().getDrawable(R.drawable.shape_you));
            sub_prview.setTextColor(mContext.getResources().getColor(R.color.you));
            sub_prview.setCricleProgressColor(mContext.getResources().getColor(R.color.you));
        }else{
            TV_goodorbad.setText("差");
            TV_goodorbad.setBackground(mContext.getResources().getDrawable(R.drawable.shape_cha));
            sub_prview.setTextColor(mContext.getResources().getColor(R.color.cha));
            sub_prview.setCricleProgressColor(mContext.getResources().getColor(R.color.cha));
        }
        return view;
    }
}
