/*
 * Fills a course-notice timeline item from its message. The constructor finds the inherited
 * widgets and builds a MessageDataUtil from the expand info only when that text is non-empty. It
 * then runs the inherited setData, after which isShowView overrides the title, hides two rows and
 * fills an inflated date card. When the expand info is empty, the util stays null and the date
 * card keeps its layout defaults.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

/**
 * 课程内容
 */

public class KeChengNeiRongTypeItem extends SecondTypeItemLayout {


    /**
     * Null when the message carries no expand info; both uses in isShowView check for that.
     */
    private MessageDataUtil messageDataUtil;

    public KeChengNeiRongTypeItem(Context context, Message timeLine) {
	super(context, timeLine);
	findWidgets();
	if (!TextUtils.isEmpty(timeLine.getExpandInfo())) {
	    messageDataUtil = new MessageDataUtil(timeLine.getExpandInfo());
	}else {
	    messageDataUtil = null;
	}
	// isShowView runs after setData, so its title text and visibility changes take effect over
	// whatever setData applied.
	setData();
	isShowView(timeLine);
    }

    private void isShowView(Message timeLine) {

	item_time_cate.setVisibility(View.GONE);
	item_title.setText("课程通知");
	item_note_text.setVisibility(View.GONE);

	if (messageDataUtil != null) {
	    // Lets the util write the parsed result expand info into logo_time.
	    messageDataUtil.psrseResultExpandInfo(logo_time, timeLine.getResultExpandInfo());
	}

	View date_image_view = date_image.inflate();
	TextView date_num_text = (TextView)date_image_view.findViewById(R.id.date_num_text);
	TextView date_eng_text = (TextView)date_image_view.findViewById(R.id.date_eng_text);
	TextView sub_name = (TextView)date_image_view.findViewById(R.id.sub_name);
	TextView sub_time = (TextView)date_image_view.findViewById(R.id.sub_time);
	TextView sub_date = (TextView)date_image_view.findViewById(R.id.sub_date);

	if (messageDataUtil != null) {
	    String weekNameChina = messageDataUtil.getWeekNameChina();
	    String day = messageDataUtil.getMonthDay();
	    // Two spaces separate the weekday from the parenthesised day, so weekday W and day D show
	    // as "W  (D)".
	    String	all = weekNameChina + "  (" + day + ")";

	    String name = "";
	    String sub_id = messageDataUtil.getSubjectName();
	    if (!TextUtils.isEmpty(sub_id)) {
		// Throws NumberFormatException if the subject field is not a decimal integer; the parsed
		// id chooses both the name and the card's background resource.
		int subjectID = Integer.parseInt(sub_id);
		name = SubjectInfo.getSubjectNameNoGrade(subjectID);
		int subjectColor = SubjectInfo.getSubjectColor(subjectID);
		date_image_view.setBackgroundResource(subjectColor);
	    }
	    date_num_text.setText(messageDataUtil.getDay());
	    date_eng_text.setText(messageDataUtil.getWeekNameEng());
	    sub_name.setText(name);
	    sub_date.setText(all);
	    sub_time.setText(messageDataUtil.getTimeBetween());
	}
    }
}
