/*
 * Builds a monthly-report timeline item. MessageDataUtil parses the expand info into per-subject
 * scores, picks one entry for the headline score badge, turns the message text into HTML, and
 * supplies a good/bad split of the subjects. isShowView joins the good and bad lists and hands
 * them to setList, which shows at most four of them in a grid. The other list methods fill either
 * a grid or up to three fixed score views, each opening MonthlyReportActivity for its subject.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.adapters.MonthAdapter;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.SubjectKY;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

import java.util.ArrayList;
import java.util.List;

public class MonthSecondTypeItem extends SecondTypeItemLayout {
	private LinearLayout good_layout,bad_layout;
	/**
	 * Built with null input; the month data is passed to each call instead.
	 */
	private MessageDataUtil messageDataUtil;
	private List<SubjectKY> goodList;
	private List<SubjectKY> badList;

	public MonthSecondTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		// Created before setData and isShowView because isShowView reads all report data through
		// this instance.
		messageDataUtil = new MessageDataUtil(null);
		setData();
		isShowView(timeLine);
	}

	/**
	 * 月报告：最牛科目的牛值及各科目列表
	 * 
	 * @param timeLine
	 */
	private void isShowView(Message timeLine) {
		item_title.setText("月报告");
		View webview_image_view = webview_image.inflate();
		good_layout = (LinearLayout)webview_image_view.findViewById(R.id.good_layout);
		bad_layout = (LinearLayout)webview_image_view.findViewById(R.id.bad_layout);
		List<SubjectKY> prArray = messageDataUtil.getPr(timeLine.getExpandInfo());
		SubjectKY maxCountSubJectKY = messageDataUtil
				.getMaxCountSubJectKY(prArray);
		String msgContent = messageDataUtil.parseParseMonthReport(prArray,
				timeLine.getMsgContent());
		List<List<SubjectKY>> resportGoodBad = messageDataUtil
				.getResportGoodBad();
		setMaxKyText(maxCountSubJectKY);
		List<SubjectKY> goodbadList = new ArrayList<SubjectKY>();

		item_note_text.setText(Html.fromHtml(msgContent));

		if (resportGoodBad != null) {
			// Index 0 holds the good subjects and index 1 the bad ones.
			badList = resportGoodBad.get(1);
			goodList = resportGoodBad.get(0);
		    // Good entries come first, so when setList trims the list to four, the good subjects
		    // take precedence: three good and two bad show the three good and the first bad.
		    goodbadList.addAll(goodList);
		    goodbadList.addAll(badList);
			setList(goodbadList);
		}
	}

	private void setMaxKyText(SubjectKY maxCountSubJectKY) {
		// Null leaves the badge and the category text as setData left them.
		if (maxCountSubJectKY != null) {
			toPre(maxCountSubJectKY.getPr());
			item_time_cate.setText("【"+ SubjectInfo.getSubjectNameNoGrade(maxCountSubJectKY.getSubjectID())+ "】"+ "牛值");
		}
	}

	private void toPre(float subky) {
		// The score is truncated for display but compared unrounded: 49.9 shows "49" on rate_c,
		// while 50.0 shows "50" on rate_a.
		logo_time.setText((int)subky + "");
		if (subky < 50) {
			logo_time.setBackgroundResource(R.drawable.rate_c);
		} else {
			logo_time.setBackgroundResource(R.drawable.rate_a);
		}
	}

	private void setGoodList(List<SubjectKY> goodList, Message timeLine) {
		good_layout.setVisibility(View.VISIBLE);
		// More than three subjects go into a scrolling-free grid; three or fewer fill the fixed
		// slots.
		if (goodList != null && goodList.size() > 3) {
			NoScrollGridView noScrollGridView = (NoScrollGridView)good_layout.findViewById(R.id.good_ScrollGridView);
			String toUser = timeLine.getToUser();
			String createTime = timeLine.getCreateTime();
			MonthAdapter monthAdapter = new MonthAdapter(getContext(), goodList, toUser, createTime);
			noScrollGridView.setVisibility(View.VISIBLE);
			noScrollGridView.setAdapter(monthAdapter);
		} else if (goodList != null && goodList.size() <= 3) {
			SubjectPRViewTemp left_pr = (SubjectPRViewTemp)good_layout.findViewById(R.id.good_left_pr);
			SubjectPRViewTemp right_pr = (SubjectPRViewTemp)good_layout.findViewById(R.id.good_right_pr);
			SubjectPRViewTemp center_pr = (SubjectPRViewTemp)good_layout.findViewById(R.id.good_center_pr);
			ArrayList<SubjectPRViewTemp> subjectPRViewTemps = new ArrayList<SubjectPRViewTemp>();
			// Slot order is centre, left, right, so one subject lands in the centre and a second
			// one on the left.
			subjectPRViewTemps.add(0, center_pr);
			subjectPRViewTemps.add(1, left_pr);
			subjectPRViewTemps.add(2, right_pr);
			setLessThan(goodList, subjectPRViewTemps);
		}
	}

	private void setLessThan(List<SubjectKY> goodList,ArrayList<SubjectPRViewTemp> subjectPRViewTemps) {
		// Expects at most three entries, matching the three slots; the caller guards this with its
		// size check.
		for (int i = 0; i < goodList.size(); i++) {
			final SubjectKY keyValue = goodList.get(i);
			SubjectPRViewTemp subjectPRViewTemp = subjectPRViewTemps.get(i);
			subjectPRViewTemp.setVisibility(View.VISIBLE);
			subjectPRViewTemp.setCurrentBackGroundColor(SubjectInfo.getSubjectColor(keyValue.getSubjectID()));
			subjectPRViewTemp.setSubjectName(SubjectInfo.getSubjectNameNoGrade(keyValue.getSubjectID()));
			subjectPRViewTemp.setFloatText((int) keyValue.getPr());
			subjectPRViewTemp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		    	    intent.setClass(getContext(),MonthlyReportActivity.class);
		    	    // timeLine here is the field visible to this class, not a parameter of this
		    	    // method.
		    	    intent.putExtra("toUser", timeLine.getToUser());
		    	    intent.putExtra("createTime", timeLine.getCreateTime());
		    	    intent.putExtra("yuebao_subjectID", keyValue.getSubjectID());
		    	    ((Activity)getContext()).startActivityForResult(intent, 2);
				}
			});
		}
	}

	private void setBadLessThan(List<SubjectKY> badList,ArrayList<SubjectPRViewTemp> subjectPRViewTemps) {
		for (int i = 0; i < badList.size(); i++) {
			final SubjectKY keyValue = badList.get(i);
			SubjectPRViewTemp subjectPRViewTemp = subjectPRViewTemps.get(i);
			subjectPRViewTemp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		    	    intent.setClass(getContext(),MonthlyReportActivity.class);
		    	    intent.putExtra("toUser", timeLine.getToUser());
		    	    intent.putExtra("createTime", timeLine.getCreateTime());
		    	    intent.putExtra("yuebao_subjectID", keyValue.getSubjectID());
		    	    ((Activity)getContext()).startActivityForResult(intent, 2);
				}
			});
			subjectPRViewTemp.setVisibility(View.VISIBLE);
			subjectPRViewTemp.setCurrentBackGroundColor(SubjectInfo.getSubjectColor(keyValue.getSubjectID()));
			String subjectNameNoGrade = SubjectInfo.getSubjectNameNoGrade(keyValue.getSubjectID());
			// A blank name falls back to two spaces before it reaches the view.
			if (!TextUtils.isEmpty(subjectNameNoGrade)) {
				subjectPRViewTemp.setSubjectName(subjectNameNoGrade);
			}else {
				subjectPRViewTemp.setSubjectName("  ");
			}
			subjectPRViewTemp.setFloatText((int) keyValue.getPr());
		}
	}

	private void setList(List<SubjectKY> allList) {
	    good_layout.setVisibility(View.VISIBLE);
	    if (allList != null ) {
		NoScrollGridView noScrollGridView = (NoScrollGridView)good_layout.findViewById(R.id.good_ScrollGridView);
		String toUser = timeLine.getToUser();
		String createTime = timeLine.getCreateTime();
		noScrollGridView.setVisibility(View.VISIBLE);
		// Only the first four entries reach the adapter; shorter lists are passed whole.
		if (allList.size() >= 4) {
		    SubjectKY subjectKY1 = allList.get(0);
		    SubjectKY subjectKY2 = allList.get(1);
		    SubjectKY subjectKY3 = allList.get(2);
		    SubjectKY subjectKY4 = allList.get(3);
		    List<SubjectKY> list_less = new ArrayList<SubjectKY>();
		    list_less.add(subjectKY1);
		    list_less.add(subjectKY2);
		    list_less.add(subjectKY3);
		    list_less.add(subjectKY4);
		    MonthAdapter monthAdapter = new MonthAdapter(getContext(), list_less, toUser, createTime);
		    noScrollGridView.setAdapter(monthAdapter);
		}else {
		    MonthAdapter monthAdapter = new MonthAdapter(getContext(), allList, toUser, createTime);
		    noScrollGridView.setAdapter(monthAdapter);
		}
	    } 
	}

	private void setBadList(List<SubjectKY> badList, Message timeLine) {
		bad_layout.setVisibility(View.VISIBLE);
		// Same split as setGoodList: a grid above three entries, otherwise the centre, left and
		// right slots of the bad layout.
		if (badList != null && badList.size() > 3) {
		    NoScrollGridView noScrollGridView = (NoScrollGridView)bad_layout.findViewById(R.id.bad_ScrollGridView);
		    noScrollGridView.setVisibility(View.VISIBLE);
		    String toUser = timeLine.getToUser();
		    String createTime = timeLine.getCreateTime();
		    MonthAdapter monthAdapter = new MonthAdapter(getContext(), badList, toUser, createTime);
		    noScrollGridView.setAdapter(monthAdapter);
		} else if (badList != null && badList.size() <= 3) {
		    SubjectPRViewTemp left_pr = (SubjectPRViewTemp)bad_layout.findViewById(R.id.bad_left_pr);
		    SubjectPRViewTemp right_pr = (SubjectPRViewTemp)bad_layout.findViewById(R.id.bad_right_pr);
		    SubjectPRViewTemp center_pr = (SubjectPRViewTemp)bad_layout.findViewById(R.id.bad_center_pr);
		    ArrayList<SubjectPRViewTemp> subjectPRViewTemps = new ArrayList<SubjectPRViewTemp>();
		    subjectPRViewTemps.add(0, center_pr);
		    subjectPRViewTemps.add(1, left_pr);
		    subjectPRViewTemps.add(2, right_pr);
		    setBadLessThan(badList, subjectPRViewTemps);
		}
	}
}
