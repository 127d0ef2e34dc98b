/*
 * Builds a monthly-report timeline item from one message. The constructor looks up the shared
 * widgets and fills the common fields. It then inflates the report stub and parses the message's
 * expand info into per-subject entries. Those entries and the message text become markup shown as
 * the note. The parser is then asked for its good and bad groups, which are joined good first and
 * handed to a grid that shows at most four entries. A week label is added to the arrow text when
 * the message has a creation time.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.adapters.MonthAdapter;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.SubjectKY;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

import java.util.ArrayList;
import java.util.List;

public class MonthTypeItemTemp extends TypeItemLayout {

	/**
	 * Containers inside the inflated report stub; both stay null until isShowView runs, so every
	 * helper that touches them depends on that call having happened first.
	 */
	private LinearLayout good_layout, bad_layout;
	private MessageDataUtil messageDataUtil;
	/**
	 * Hold the parser's last good and bad groups, assigned only when the parser returns groups.
	 */
	private List<SubjectKY> goodList;
	private List<SubjectKY> badList;

	public MonthTypeItemTemp(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		// Created with null input; the parsing is done later through getPr and
		// parseParseMonthReport on the message's own fields, so it must exist before isShowView
		// runs.
		messageDataUtil = new MessageDataUtil(null);
		setData();
		isShowView(timeLine);
		String weekIndex = CoreTimeUtil.getWeekIndex(timeLine.getCreateTime());
		// The label is the week index followed by 周, e.g. index 3 gives "3周"; it is set only when
		// the creation time is non-empty.
		if (!TextUtils.isEmpty(timeLine.getCreateTime())) {
			TV_arrw_right.setText(weekIndex + "周");
			TV_arrw_right.setPadding(5, 0, 5, 0);
		}
	}

	private void isShowView(Message timeLine) {
		// Inflating the stub replaces it in the hierarchy, so this can only succeed once per item;
		// the returned view holds both layouts.
		View view = webview_image.inflate();
		good_layout = (LinearLayout) view.findViewById(R.id.good_layout);
		bad_layout = (LinearLayout) view.findViewById(R.id.bad_layout);
		String expandInfo = timeLine.getExpandInfo();
		List<SubjectKY> data = messageDataUtil.getPr(expandInfo);
		
		String msgContent = timeLine.getMsgContent();
		// Takes the parsed subjects and the message text and returns markup, which is rendered
		// through Html.fromHtml below.
		String reportText = messageDataUtil.parseParseMonthReport(data, msgContent);
		// Read after the parse call; index 0 is the good group and index 1 the bad group, and a
		// null result leaves the grid unset.
		List<List<SubjectKY>> resportGoodBad = messageDataUtil.getResportGoodBad();
		List<SubjectKY> goodbadList = new ArrayList<SubjectKY>();
		item_note_text.setText(Html.fromHtml(reportText));
		if (resportGoodBad != null) {
			badList = resportGoodBad.get(1);
			goodList = resportGoodBad.get(0);
			// Good entries come first, so with 3 good and 2 bad the grid shows all 3 good entries
			// and the first bad one.
			goodbadList.addAll(goodList);
			goodbadList.addAll(badList);
			setList(goodbadList);
		}
	}

	/**
	 * Shows the good layout; more than three entries go to its grid adapter, one to three fill the
	 * fixed cells, and a null list only makes the layout visible.
	 */
	private void setGoodList(List<SubjectKY> goodList) {
		good_layout.setVisibility(View.VISIBLE);
		if (goodList != null && goodList.size() > 3) {
			NoScrollGridView good_gridview = (NoScrollGridView) good_layout
					.findViewById(R.id.good_ScrollGridView);
			String toUser = timeLine.getToUser();
			String createTime = timeLine.getCreateTime();
			MonthAdapter adapter = new MonthAdapter(getContext(), goodList,
					toUser, createTime);
			good_gridview.setVisibility(View.VISIBLE);
			good_gridview.setAdapter(adapter);
		} else if (goodList != null && goodList.size() <= 3) {
			SubjectPRViewTemp left_pr = (SubjectPRViewTemp) good_layout
					.findViewById(R.id.good_left_pr);
			SubjectPRViewTemp right_pr = (SubjectPRViewTemp) good_layout
					.findViewById(R.id.good_right_pr);
			SubjectPRViewTemp center_pr = (SubjectPRViewTemp) good_layout
					.findViewById(R.id.good_center_pr);
			ArrayList<SubjectPRViewTemp> pr_list = new ArrayList<SubjectPRViewTemp>();
			// List position maps to cell: the first entry goes to the centre, the second left, the
			// third right; cells without an entry keep their current visibility.
			pr_list.add(0, center_pr);
			pr_list.add(1, left_pr);
			pr_list.add(2, right_pr);
			setLessThan(goodList, pr_list);
		}
	}

	/**
	 * 设置全部月报
	 * 
	 * @param allList
	 */
	private void setList(List<SubjectKY> allList) {
		good_layout.setVisibility(View.VISIBLE);
		if (allList != null) {
			NoScrollGridView good_gridview = (NoScrollGridView) good_layout
					.findViewById(R.id.good_ScrollGridView);
			String toUser = timeLine.getToUser();
			String createTime = timeLine.getCreateTime();
			good_gridview.setVisibility(View.VISIBLE);
			// Only the first four entries are kept, e.g. five entries give a four-item adapter;
			// shorter lists are passed as they are, and an empty list yields an empty grid.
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
				MonthAdapter adapter = new MonthAdapter(getContext(), list_less,
						toUser, createTime);
				good_gridview.setAdapter(adapter);
			} else {
				MonthAdapter adapter = new MonthAdapter(getContext(), allList,
						toUser, createTime);
				good_gridview.setAdapter(adapter);
			}

		}
	}

	/**
	 * The list may hold at most three entries, since pr_list has only three cells and get(i) would
	 * throw beyond that.
	 */
	private void setLessThan(List<SubjectKY> goodList,
			ArrayList<SubjectPRViewTemp> pr_list) {
		for (int i = 0; i < goodList.size(); i++) {
			final SubjectKY keyValue = goodList.get(i);
			SubjectPRViewTemp pr_item = pr_list.get(i);
			pr_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The report screen receives the recipient, creation time and subject id, and
					// is started for a result with request code 2, which requires the context to
					// be an Activity or the cast throws.
					Intent intent = new Intent();
					intent.setClass(getContext(), MonthlyReportActivity.class);
					intent.putExtra("toUser", timeLine.getToUser());
					intent.putExtra("createTime", timeLine.getCreateTime());
					intent.putExtra("yuebao_subjectID", keyValue.getSubjectID());
					((Activity) getContext()).startActivityForResult(intent, 2);
				}
			});

			pr_item.setVisibility(View.VISIBLE);
			// Both the colour and the name are looked up from the subject id through SubjectInfo.
			pr_item.setCurrentBackGroundColor(SubjectInfo
					.getSubjectColor(keyValue.getSubjectID()));
			pr_item.setSubjectName(SubjectInfo.getSubjectNameNoGrade(keyValue
					.getSubjectID()));
			// The cast to int drops any fractional part before the value is shown.
			pr_item.setFloatText((int) keyValue.getPr());
		}
	}

	/**
	 * Same branching as setGoodList, but on the bad layout with its own grid and cell ids.
	 */
	private void setBadList(List<SubjectKY> badList) {
		bad_layout.setVisibility(View.VISIBLE);
		if (badList != null && badList.size() > 3) {
			NoScrollGridView bad_gridview = (NoScrollGridView) bad_layout
					.findViewById(R.id.bad_ScrollGridView);
			bad_gridview.setVisibility(View.VISIBLE);
			String toUser = timeLine.getToUser();
			String createTime = timeLine.getCreateTime();
			MonthAdapter adapter = new MonthAdapter(getContext(), badList,
					toUser, createTime);
			bad_gridview.setAdapter(adapter);
		} else if (badList != null && badList.size() <= 3) {
			SubjectPRViewTemp left_pr = (SubjectPRViewTemp) bad_layout
					.findViewById(R.id.bad_left_pr);
			SubjectPRViewTemp right_pr = (SubjectPRViewTemp) bad_layout
					.findViewById(R.id.bad_right_pr);
			SubjectPRViewTemp center_pr = (SubjectPRViewTemp) bad_layout
					.findViewById(R.id.bad_center_pr);
			ArrayList<SubjectPRViewTemp> pr_list = new ArrayList<SubjectPRViewTemp>();
			pr_list.add(0, center_pr);
			pr_list.add(1, left_pr);
			pr_list.add(2, right_pr);
			setBadLessThan(badList, pr_list);
		}
	}

	private void setBadLessThan(List<SubjectKY> badList,
			ArrayList<SubjectPRViewTemp> pr_list) {
		for (int i = 0; i < badList.size(); i++) {
			final SubjectKY keyValue = badList.get(i);
			SubjectPRViewTemp pr_item = pr_list.get(i);
			pr_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getContext(), MonthlyReportActivity.class);
					intent.putExtra("toUser", timeLine.getToUser());
					intent.putExtra("createTime", timeLine.getCreateTime());
					intent.putExtra("yuebao_subjectID", keyValue.getSubjectID());
					((Activity) getContext()).startActivityForResult(intent, 2);
				}
			});
			pr_item.setVisibility(View.VISIBLE);
			pr_item.setCurrentBackGroundColor(SubjectInfo
					.getSubjectColor(keyValue.getSubjectID()));
			String subjectNameNoGrade = SubjectInfo
					.getSubjectNameNoGrade(keyValue.getSubjectID());
			// An empty subject name falls back to two spaces, so the cell still receives text.
			if (!TextUtils.isEmpty(subjectNameNoGrade)) {
				pr_item.setSubjectName(subjectNameNoGrade);
			} else {
				pr_item.setSubjectName("  ");
			}
			pr_item.setFloatText((int) keyValue.getPr());
		}
	}
}
