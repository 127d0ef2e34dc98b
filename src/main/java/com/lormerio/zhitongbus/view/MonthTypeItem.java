/*
 * Builds a monthly-report timeline item that shows one score view per subject. The constructor
 * parses the expand info through a MessageDataUtil, and setTwo picks a layout by count: one
 * subject is centred alone, two use the fixed left and right views, and any other count creates a
 * new SubjectPRView per subject in a horizontal row.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.SubjectKY;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

import java.util.List;

public class MonthTypeItem extends TypeItemLayout {

    private MessageDataUtil messageDataUtil;
    private SubjectPRView left_pr;
    private SubjectPRView right_pr;
    private LinearLayout add_layout;
    private RelativeLayout rel_layout;
    /**
     * Parsed per-subject scores; setTwo calls size() on it directly, so getPr must not return
     * null.
     */
    private List<SubjectKY> prArray;

    public MonthTypeItem(Context context, Message timeLine) {
	super(context, timeLine);
	findWidgets();
	messageDataUtil = new MessageDataUtil(null);
	setData();
	isShowView(timeLine);
    }

    /**
     * 月报告：显示各科目的牛值
     * 
     * @param timeLine
     */
    private void isShowView(Message timeLine) {
	View webview_image_view = webview_image.inflate();
	add_layout = (LinearLayout)webview_image_view.findViewById(R.id.lin_layout);
	left_pr = (SubjectPRView)webview_image_view.findViewById(R.id.left_pr);
	right_pr = (SubjectPRView)webview_image_view.findViewById(R.id.right_pr);
	rel_layout = (RelativeLayout)webview_image_view.findViewById(R.id.rel_layout);
	// The list must be parsed before setTwo, which reads only this field.
	prArray = messageDataUtil.getPr(timeLine.getExpandInfo());
	setTwo();
    }

    private void setTwo() {
	if (prArray.size() == 1) {
	    SubjectKY keyValue = prArray.get(0);
	    left_pr.setVisibility(View.VISIBLE);
	    left_pr.setSubjectName(SubjectInfo.getSubjectNameNoGrade(keyValue.getSubjectID()));
	    left_pr.setFloatText((int) keyValue.getPr());
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    // Clears the relative layout, including right_pr, so that left_pr alone can be centred.
	    rel_layout.removeAllViews();
	    rel_layout.addView(left_pr, layoutParams);
	} else if (prArray.size() == 2) {
	    SubjectKY keyValue = prArray.get(0);
	    left_pr.setVisibility(View.VISIBLE);
	    left_pr.setSubjectName(SubjectInfo.getSubjectNameNoGrade(keyValue.getSubjectID()));
	    left_pr.setFloatText((int) keyValue.getPr());

	    SubjectKY subjectKY = prArray.get(1);
	    right_pr.setVisibility(View.VISIBLE);
	    right_pr.setSubjectName(SubjectInfo.getSubjectNameNoGrade(subjectKY.getSubjectID()));
	    right_pr.setFloatText((int) subjectKY.getPr());
	}else {
	    setMoreThanTwo();
	}
    }

    private void setMoreThanTwo() {
	// A single LayoutParams with a 20 px left margin is shared by every added view.
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layoutParams.leftMargin = 20;
	for (int i = 0; i < prArray.size(); i++) {
	    SubjectKY keyValue = prArray.get(i);
	    add_layout.addView(newSubjectPR(keyValue), layoutParams);
	}
    }

    /**
     * 创建一个新的牛值view
     * @param keyValue
     * @return
     */
    private SubjectPRView newSubjectPR(SubjectKY keyValue){

	SubjectPRView subjectPRView = new SubjectPRView(getContext());
	subjectPRView.setSubjectName(SubjectInfo.getSubjectNameNoGrade(keyValue.getSubjectID()));
	// The score is truncated to an int, so 87.6 displays as 87.
	subjectPRView.setFloatText((int) keyValue.getPr());
	return subjectPRView;

    }
}
