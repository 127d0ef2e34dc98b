/*
 * Shows the detail card for one timeline message: student, subject, date, time range, teacher and
 * study points of the linked lesson. DetailItemButtonControl manages a type-specific lower area
 * and grid below the card. The Message arrives serialized under "timeline". Its lesson id is
 * parsed from expandInfo for object type 4 and taken from objectID for any other type. The lesson
 * is first read from XueDB and, outside demo mode, fetched again with LessonTask, whose result
 * replaces lessonPlanInformation and refills the card. The title is chosen by initKeBiao, which
 * runs once without a lesson and again once a lesson is shown.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activitycontrol.DetailItemButtonControl;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.listener.OnLessonLoadListener;
import com.lormerio.zhitongbus.task.LessonTask;
import com.lormerio.zhitongbus.utils.CircleTransform;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @function 时间轴详情
 * 
 */
public class TimeLineDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout belw_layout;// 下面可变区域布局

	private DetailItemButtonControl detailItemButtonControl;

	private TextView center_user_name;// 卡片中用户名称

	private TextView center_sub_name;// 卡片中科目名称

	private TextView center_date_name;// 卡片中日期

	private TextView center_time_name;// 卡片中时间

	private TextView center_teacher_name;// 卡片老师姓名

	private TextView points;// 卡片学习点
	private ImageView icon_student;
	
	private Message message;

	private LessonPlanInformation lessonPlanInformation;

	private GridView detail_grid;

	private Context mContext;
	
	/**
	 * Which message field this comes from depends on currentMsgType; see getIntentData.
	 */
	private int lessId;//课表id
	
	private XueDB xueDB;
	
	private int currentMsgType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timelinedetails);
		mContext = this;
		xueDB = new XueDB(mContext);
		getIntentData();
		findWidgets();
		// Runs before DetailItemButtonControl is built, so the control receives the database
		// lesson, which may be null.
		getDBLesson();
		//演示模式不需要
		if (!Demo.isDemo()) {
			// The fetched lesson arrives through a listener that calls setDetailData, and
			// setDetailData uses the detailItemButtonControl created on the next line.
			online(message);
		}
		detailItemButtonControl = new DetailItemButtonControl(mContext, lessonPlanInformation, message, detail_grid, belw_layout);
		setDetailData(lessonPlanInformation);
		setClickListener();
	}

	/**
	 * 查询数据库拿课表对象
	 */
	private void getDBLesson() {
		// The message's toUser string is parsed as the student id for the lookup. Without a
		// message or toUser, lessonPlanInformation stays null.
		if(xueDB != null && message != null && message.getToUser() != null){
			lessonPlanInformation = xueDB.queryLessonByID(lessId, Integer.parseInt(message.getToUser()));
		}
		
	}

	/**
	 * @function 对课表数据赋值
	 * @param lessonPlanInformation
	 */
	private void setDetailData(LessonPlanInformation lessonPlanInformation) {
		// When either the message or the lesson is null, nothing is filled and the card keeps its
		// layout defaults.
		if (message != null && lessonPlanInformation != null) {
			String StudentName = Account.getInstance().queryStudentNameByStudentID(Integer.parseInt(message.getToUser()));
			setStudentIcon(StudentName);
			detailItemButtonControl.showStubFromMsgType(message.getObjectType(), lessonPlanInformation);// 根据消息类型，加载不同的详情档布局。
			detailItemButtonControl.setDetailAdapter();// 设置GridView适配器
			center_user_name.setText(StudentName);
			center_sub_name.setText(SubjectInfo.getSubjectName(lessonPlanInformation.getSubjectID()));
			center_date_name.setText(CoreTimeUtil.parseTimeUserWeek(lessonPlanInformation.getStartTime()));
			center_time_name.setText(CoreTimeUtil.parseStartEndTime(lessonPlanInformation.getStartTime(), lessonPlanInformation.getEndTime()));
			center_teacher_name.setText(lessonPlanInformation.getTeacherName());
			String pointsNames = lessonPlanInformation.getPointsNames();
			points.setText(pointsNames);
			initKeBiao();
		} 
		
	}

	/**
	 * 获取意图传递参数
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			message = (Message) bundle.getSerializable("timeline");
			currentMsgType = message.getObjectType();
			// Type 4 messages carry their lesson id inside expandInfo, which MessageDataUtil
			// parses; every other type uses objectID directly.
			if(currentMsgType == 4){
				lessId = new MessageDataUtil(null).parseLessonIDByPingjia(message.getExpandInfo());
			}else {
				lessId = message.getObjectID();
			}
		}
	}

	/**
	 * @function 联网请求
	 * @param message
	 */
	private void online(Message message) {
		// Request arguments are the student id from toUser, the lesson id and the message's id
		// type.
		new LessonTask(this).start(Integer.parseInt(message.getToUser()),lessId, message.getIdtype(),new OnLessonLoadListener() {

			@Override
			public void onSuccess(LessonPlanInformation lesson) {
				// A null lesson is ignored and the database data stays shown; onFailure likewise
				// leaves the screen unchanged.
				if(lesson != null){
					lessonPlanInformation = lesson;
					setDetailData(lesson);
				} 
			}

			@Override
			public void onFailure() {
				
			}
		});
	}

	/**
	 * @function 找控件
	 */
	private void findWidgets() {
		findViews(mContext);
		icon_student = (ImageView) findViewById(R.id.icon_student);
		center_user_name = (TextView) findViewById(R.id.center_user_name);
		center_sub_name = (TextView) findViewById(R.id.center_sub_name);
		center_date_name = (TextView) findViewById(R.id.center_date_name);
		center_time_name = (TextView) findViewById(R.id.center_time_name);
		center_teacher_name = (TextView) findViewById(R.id.center_teacher_name);
		points = (TextView) findViewById(R.id.points);
		detail_grid = (GridView) findViewById(R.id.detail_grid);
		belw_layout = (LinearLayout) findViewById(R.id.belw_layout);
		// At this point no lesson is loaded, so a type 5 message gets an empty title and other
		// types get their XueConstant title.
		initKeBiao();
		btn_right.setVisibility(View.GONE);
	}
	/**
	 * For type 5 with a lesson, a compareTime result of 1 or greater against a fixed cutoff gives
	 * 作业, and any other result gives 课后作业. All other types take XueConstant.getTitleType whether
	 * or not a lesson is known.
	 */
	private void initKeBiao() {
		if(lessonPlanInformation!=null){
			if(currentMsgType == 5){
				int i=CoreTimeUtil.compareTime(lessonPlanInformation.getStartTime(), "2015-08-31 00:00:00");
				if(i>=1){
					tile_bar.setText("作业");	
				}else {
					tile_bar.setText("课后作业");	
				}
			}else {
				tile_bar.setText(XueConstant.getTitleType(currentMsgType));	
			}			
		}else {
			if(currentMsgType == 5){
				tile_bar.setText("");	
			}else {
				tile_bar.setText(XueConstant.getTitleType(currentMsgType));	
			}
		}
		
	}
	/**
	 * 设置左右按钮监听
	 */
	private void setClickListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches students by real name, not by id. Each match loads its picture with a circular crop,
	 * falling back to the child drawable on error; when several students share a name, they all
	 * load into the same ImageView.
	 */
	private void setStudentIcon(String StudentName) {
		List<Student> students = Account.getInstance().getStudents();
		for (Student student : students) {
			if(student.getRealname().equals(StudentName)){
				Picasso.with(mContext).load(student.getPicture())
						.transform(new CircleTransform()).error(R.drawable.child).into(icon_student);
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Both this and the title-bar back button return result code 1 to the caller.
		setResult(1);
		super.onBackPressed();
	}

}
