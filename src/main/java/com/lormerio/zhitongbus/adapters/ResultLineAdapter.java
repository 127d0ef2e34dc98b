/*
 * Builds timeline rows from a list of Message objects, choosing a row view by object type: type 1
 * becomes a course-content item, type 6 a monthly item, and every other type falls back to a plain
 * text_type_item layout. Each custom row gets a click handler that opens a detail or
 * monthly-report screen for a result with request code 2 and records the clicked position, which
 * the host reads back through getCurrentPosition. The vertical connector lines are shown or hidden
 * so the first and last rows cap the timeline.
 */
package com.lormerio.zhitongbus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.ActivitiesActivity;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.activity.ScoreBillActivity;
import com.lormerio.zhitongbus.activity.TimeLineDetailActivity;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.lormerio.zhitongbus.view.KeChengNeiRongTypeItem;
import com.lormerio.zhitongbus.view.MonthSecondTypeItem;
import com.lormerio.zhitongbus.view.SecondTypeItemLayout;
import com.lormerio.zhitongbus.view.TypeItemLayout;

import java.util.List;

// 时间轴adapter
public class ResultLineAdapter extends LineAdapter {
    private Context mContext;
    private List<Message> timeLines;
    private MessageDataUtil messageDataUtil;
    /**
     * Position of the last row whose content was tapped; it stays 0 until a click happens.
     */
    private int currentPosition;

    private LayoutInflater inflater;
    private LinearLayout content_layout_click;

    public ResultLineAdapter(Context mContext, List<Message> timeLines) {
        this.mContext = mContext;
        this.timeLines = timeLines;
        messageDataUtil = new MessageDataUtil("");
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return timeLines.size();
    }

    @Override
    public Message getItem(int position) {
        return timeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parentView) {

        // convertView is not reused: every call builds a new row, and the default layout is
        // inflated even when a custom view replaces it.
        Message timeLine = getItem(position);
        View defaultView = inflater.inflate(R.layout.text_type_item, null);
        View view = null;
        SecondTypeItemLayout typeItemLayout = null;
        if (timeLine != null) {
            switch (timeLine.getObjectType()) {
                case 1:
                    // A type-1 row opens the detail screen with a new Message of type 4 that
                    // carries only the result expand info and the recipient, not the original
                    // message.
                    typeItemLayout = new KeChengNeiRongTypeItem(mContext,
                            timeLine);
                    view = typeItemLayout;
                    Message m = new Message();
                    m.setObjectType(4);
                    m.setExpandInfo(timeLine.getResultExpandInfo());
                    m.setToUser(timeLine.getToUser());
                    setLayoutClick(typeItemLayout, m, position);
                    break;
                case 6:
                    // Type 6 opens the monthly report for this message's recipient and creation
                    // time.
                    typeItemLayout = new MonthSecondTypeItem(mContext, timeLine);
                    view = typeItemLayout;
                    toMonth(typeItemLayout, timeLine, position);
                    break;
                default:
                    break;
            }
        }
        // view is non-null only when typeItemLayout was assigned, so this check also guards the
        // typeItemLayout calls; only the first row shows the top line.
        if (position == 0 && view != null) {
            typeItemLayout.getVer_line().setVisibility(View.VISIBLE);
        }

        // The last row shows its bottom line and every other custom row hides it; e.g. in a 3-row
        // list only position 2 shows it.
        if (position == getCount() - 1) {
            if (view != null) {
                typeItemLayout.setButtomVerShow();
            }
        } else {
            if (view != null) {
                typeItemLayout.setButtomVerINVIVIBLE();
            }
        }

        if (view != null) {
            return view;
        } else {
            return defaultView;
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Casts mContext to Activity, so the adapter must be built with an Activity context; the
     * position is stored on tap so getCurrentPosition reports this row once the result comes back.
     */
    private void setLayoutClick(SecondTypeItemLayout currentView,
                                final Message m, final int position) {
        currentView.content_layout_click
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext,
                                TimeLineDetailActivity.class);
                        intent.putExtra("timeline", m);
                        ((Activity) mContext).startActivityForResult(intent, 2);
                        currentPosition = position;
                    }
                });
    }

    private void toMonth(SecondTypeItemLayout currentView, final Message timeLine, final int position) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MonthlyReportActivity.class);
                intent.putExtra("toUser", timeLine.getToUser());
                intent.putExtra("createTime", timeLine.getCreateTime());
                currentPosition = position;
                ((Activity) mContext).startActivityForResult(intent, 2);
            }
        });
    }

    private void toIntentChengJi(TypeItemLayout typeItemLayout) {

        typeItemLayout.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScoreBillActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    private void toIntentHuoDong(TypeItemLayout typeItemLayout) {
        typeItemLayout.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivitiesActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
