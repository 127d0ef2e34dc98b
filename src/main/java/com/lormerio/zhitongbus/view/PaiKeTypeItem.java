/*
 * Builds a lesson timeline card from one message and up to four attached sub-messages. The
 * constructor builds a MessageDataUtil from the expand info only when it is non-empty, runs the
 * shared setup and then isShowView. Last, it hides the name, arrow and note views. isShowView
 * inflates the date stub and fills the student line. It shows each of five rows (tongzhi, shangke,
 * xiake, pingjia, zuoye) only when its text is non-empty, each with its own timestamp. The header
 * details and row taps are set only when the parser exists; a tap opens the detail screen for that
 * row's sub-message.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.TimeLineDetailActivity;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.DateFormat;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

public class PaiKeTypeItem extends TypeItemLayout {

	private MessageDataUtil messageDataUtil;
	/**
	 * Kept to build intents and to be cast to Activity when a row is tapped.
	 */
	private Context context;

	public PaiKeTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		this.context = context;
		String expandInfo = timeLine.getExpandInfo();
		// A null parser is what isShowView checks to skip the header text and all tap handlers.
		if (!TextUtils.isEmpty(expandInfo)) {
			messageDataUtil = new MessageDataUtil(timeLine.getExpandInfo());
		} else {
			messageDataUtil = null;
		}
		setData();
		isShowView(timeLine);
		// Runs after setData and isShowView, so these three views end up hidden whatever setData
		// put in them.
		e_name.setVisibility(View.GONE);
		TV_arrw_right.setVisibility(View.GONE);
		item_note_text.setVisibility(View.GONE);

	}

	private void isShowView(Message timeLine) {

		// The shared title bar is hidden; the inflated stub shows subject, date and time itself.
		layout_title.setVisibility(View.GONE);
		View view = date_image.inflate();
		TextView sub_name = (TextView) view.findViewById(R.id.sub_name);
		TextView sub_time = (TextView) view.findViewById(R.id.sub_time);
		TextView sub_date = (TextView) view.findViewById(R.id.sub_date);

		TextView TV_tongzhi_msg = (TextView) view
				.findViewById(R.id.TV_tongzhi_msg);
		TextView TV_shangke_msg = (TextView) view
				.findViewById(R.id.TV_shangke_msg);
		TextView TV_xiake_msg = (TextView) view.findViewById(R.id.TV_xiake_msg);
		TextView TV_pingjia_msg = (TextView) view
				.findViewById(R.id.TV_pingjia_msg);
		TextView TV_zuoye_msg = (TextView) view.findViewById(R.id.TV_zuoye_msg);
		TextView TV_tongzhi_time = (TextView) view
				.findViewById(R.id.TV_tongzhi_time);
		TextView TV_shangke_time = (TextView) view
				.findViewById(R.id.TV_shangke_time);
		TextView TV_xiake_time = (TextView) view
				.findViewById(R.id.TV_xiake_time);
		TextView TV_pingjia_time = (TextView) view
				.findViewById(R.id.TV_pingjia_time);
		TextView TV_zuoye_time = (TextView) view
				.findViewById(R.id.TV_zuoye_time);

		TextView TV_student = (TextView) view.findViewById(R.id.TV_student);
		RelativeLayout RL_tongzhi = (RelativeLayout) view
				.findViewById(R.id.RL_tongzhi);

		RelativeLayout RL_shangke = (RelativeLayout) view
				.findViewById(R.id.RL_shangke);

		RelativeLayout RL_xaike = (RelativeLayout) view
				.findViewById(R.id.RL_xaike);

		RelativeLayout RL_pingjia = (RelativeLayout) view
				.findViewById(R.id.RL_pingjia);
		RelativeLayout RL_zuoye = (RelativeLayout) view
				.findViewById(R.id.RL_zuoye);
		// toUser must be a decimal integer string, since parseInt throws otherwise; the name found
		// through the Account singleton is followed by 同学.
		if (!TextUtils.isEmpty(timeLine.getToUser())) {
			String toUser = timeLine.getToUser();
			int student_id = Integer.parseInt(toUser);
			String student_name = Account.getInstance()
					.queryStudentNameByStudentID(student_id);
			TV_student.setText(student_name + "同学");
		}

		// Each sub-message text defaults to an empty string when that sub-message is absent, so
		// the checks below hide its row instead of reading a null sub-message.
		String msgContent_shangke = "";
		if (timeLine.getLessonShangke() != null) {
			msgContent_shangke = timeLine.getLessonShangke().getMsgContent();
		}
		String msgContent_xiake = "";
		if (timeLine.getLessonXiake() != null) {
			msgContent_xiake = timeLine.getLessonXiake().getMsgContent();
		}
		String msgContent_pingjia = "";
		if (timeLine.getLessonPinjia() != null) {
			msgContent_pingjia = timeLine.getLessonPinjia().getMsgContent();
		}
		String msgContent_zuoye = "";
		if (timeLine.getLessonZuoye() != null) {
			msgContent_zuoye = timeLine.getLessonZuoye().getMsgContent();
		}
		// The tongzhi row uses the timeline's own text, and further down its lesson time rather
		// than a creation time.
		String msgContent_tongzhi = timeLine.getMsgContent();
		if (!TextUtils.isEmpty(msgContent_shangke)) {
			TV_shangke_msg.setText(msgContent_shangke);
			RL_shangke.setVisibility(View.VISIBLE);
			// Sub-message creation times are reformatted through parseYMDHMSToMDHM, with a new
			// DateFormat built for each row.
			DateFormat dateFormat = new DateFormat();
			String parseYMDHMSToMDHM = dateFormat
					.parseYMDHMSToMDHM(timeLine.getLessonShangke()
							.getCreateTime());
			TV_shangke_time.setText(parseYMDHMSToMDHM);
		} else {
			RL_shangke.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(msgContent_xiake)) {
			TV_xiake_msg.setText(msgContent_xiake);
			RL_xaike.setVisibility(View.VISIBLE);
			DateFormat dateFormat = new DateFormat();
			String parseYMDHMSToMDHM = dateFormat
					.parseYMDHMSToMDHM(timeLine.getLessonXiake()
							.getCreateTime());
			TV_xiake_time.setText(parseYMDHMSToMDHM);
		} else {
			RL_xaike.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(msgContent_tongzhi)) {
			TV_tongzhi_msg.setText(msgContent_tongzhi);
			RL_tongzhi.setVisibility(View.VISIBLE);
			DateFormat dateFormat = new DateFormat();
			String parseYMDHMSToMDHM = dateFormat.parseYMDHMSToMDHM(timeLine
					.getLesson_time());
			TV_tongzhi_time.setText(parseYMDHMSToMDHM);
		} else {
			RL_tongzhi.setVisibility(View.GONE);

		}
		if (!TextUtils.isEmpty(msgContent_pingjia)) {
			TV_pingjia_msg.setText(msgContent_pingjia);
			RL_pingjia.setVisibility(View.VISIBLE);
			DateFormat dateFormat = new DateFormat();
			String parseYMDHMSToMDHM = dateFormat
					.parseYMDHMSToMDHM(timeLine.getLessonPinjia()
							.getCreateTime());
			TV_pingjia_time.setText(parseYMDHMSToMDHM);
		} else {
			RL_pingjia.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(msgContent_zuoye)) {

			TV_zuoye_msg.setText(msgContent_zuoye);
			RL_zuoye.setVisibility(View.VISIBLE);
			DateFormat dateFormat = new DateFormat();
			String parseYMDHMSToMDHM = dateFormat.parseYMDHMSToMDHM(timeLine
					.getLessonZuoye().getCreateTime());
			TV_zuoye_time.setText(parseYMDHMSToMDHM);
		} else {
			RL_zuoye.setVisibility(View.GONE);
		}

		// Without expand info, no header text, subject colour or row taps are set.
		if (messageDataUtil != null) {
			String weekNameChina = messageDataUtil.getWeekNameChina();
			String monthDay = messageDataUtil.getMonthDay();
			// Weekday, two spaces, then the month-day in parentheses.
			String yearAndDay = weekNameChina + "  (" + monthDay + ")";
			String subject_name = "";
			// This value is parsed as an integer subject id, so it must be numeric when non-empty;
			// that id picks both the name and the background colour of the inflated view.
			String sub_id = messageDataUtil.getSubjectName();
			if (!TextUtils.isEmpty(sub_id)) {
				int subjectId = Integer.parseInt(sub_id);
				subject_name = SubjectInfo.getSubjectNameNoGrade(subjectId);
				view.setBackgroundResource(SubjectInfo.getSubjectColor(subjectId));
			}

			// A missing or empty subject name hides the name view rather than showing blank text.
			if (!TextUtils.isEmpty(subject_name)) {
				sub_name.setText(subject_name);
			} else {
				sub_name.setVisibility(View.GONE);
			}
			sub_date.setText(yearAndDay);
			String timeBetween = messageDataUtil.getTimeBetween();
			sub_time.setText(timeBetween);

			// Each listener reads its sub-message at tap time; the tongzhi row gets no listener.
			RL_shangke.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startToTimeDetail(timeLine.getLessonShangke());
				}
			});

			RL_xaike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startToTimeDetail(timeLine.getLessonXiake());
				}
			});

			RL_zuoye.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startToTimeDetail(timeLine.getLessonZuoye());
				}
			});

			RL_pingjia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startToTimeDetail(timeLine.getLessonPinjia());
				}
			});
		}
	}

	/**
	 * Passes the sub-message as the "timeline" extra and starts the detail screen for a result
	 * with request code 1; the stored context must be an Activity for the cast to work.
	 */
	private void startToTimeDetail(Message Lesson) {
		Intent intent = new Intent();
		intent.setClass(context, TimeLineDetailActivity.class);
		intent.putExtra("timeline", Lesson);
		((Activity) context).startActivityForResult(intent, 1);
	}
}
