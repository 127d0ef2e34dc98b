/*
 * Shows an exam paper page in a XueWebView and offers a share sheet for it. The page comes from
 * the URL in the intent, or from the demo HTML helper in demo mode. onCreate runs findWidget
 * before getIntentData and the page load, because the load needs both table_web and urlString.
 * Tapping TV_right_share builds a full-screen PopupWindow whose grid lists four fixed share
 * entries followed by the account's students, and passes the paper id, subject id, URL, title and
 * description to ShareAdapter. Both the back button and the system back key set result code 1
 * before the activity closes.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormerio.core.library.view.XueWebView;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.ShareAdapter;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.demo.DemoHtmlDisplay;
import com.lormerio.zhitongbus.entity.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 名校试卷
 * 
 */
public class SubjectExamActivity extends BaseActivity implements View.OnClickListener {

	private TextView date_text;
	private Button back_button;
	private XueWebView table_web;
	/**
	 * Read from the "subject_exam" extra; it stays null when the key is absent, and then
	 * setWebViewShow loads nothing.
	 */
	private String urlString;
	private TextView TV_right_share;
	
	private String subject_exam_paperid;
	private String subject_id;
	/**
	 * Filled from the "share_title" extra and handed to ShareAdapter, while title is always the
	 * fixed string set in onCreate.
	 */
	private String description;
	private String title;

	private GridView GV_share_pop;
	private TextView TV_share_cancel;
	private Context mContext;
    
	/**
	 * Snapshot taken from Account in onCreate; showPopWindow appends it after the four fixed
	 * entries, so it has to be set before the share button can be tapped.
	 */
	private List<Student> students;
	private List<Student> students_share;
	private ShareAdapter shareAdapter;
	private PopupWindow popWindow;
	private View vPopWindow;
	
	private Handler handler = new Handler();
	String[] strs = new String[] { "分享给朋友", "分享给张三", "分享给李四"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectexam);
		mContext = this;
	
		title = "名校试卷";

		students = Account.getInstance().getStudents();
		findWidget();
		getIntentData();
		if (Demo.isDemo()) {
			new DemoHtmlDisplay().setMingxiaoshijuanHtml(table_web, handler);
	    	}else{
			setWebViewShow(urlString);
		}
		date_text.setText("名校试卷");
		
	}

	/**
	 * Rebuilds the popup view, the entry list and the adapter on every tap instead of reusing
	 * them, so each opening uses the current field values.
	 */
	private void showPopWindow(Context context, View parent) {
		LayoutInflater lay = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = lay.inflate(R.layout.share_popwindow, null, false);
		popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		TV_share_cancel = (TextView) vPopWindow.findViewById(R.id.TV_share_cancel);
		GV_share_pop = (GridView) vPopWindow.findViewById(R.id.GV_share_pop);
		students_share = new ArrayList<Student>();
		// Four placeholder Student entries with user ids -1, -2, -3 and -4 fill the first grid
		// cells. With two account students the grid has six cells, and those students sit at
		// positions 4 and 5.
		Student student_weixin = new Student();
		student_weixin.setUserId(-1);
		Student student_weixin_friend = new Student();
		student_weixin_friend.setUserId(-2);
		Student student_qq  = new Student();
		student_qq.setUserId(-3);
		Student student_qq_space = new Student();
		student_qq_space.setUserId(-4);
		students_share.add(student_weixin);
		students_share.add(student_weixin_friend);
		students_share.add(student_qq);
		students_share.add(student_qq_space);
		students_share.addAll(students);
		shareAdapter = new ShareAdapter(context, students_share,subject_exam_paperid,subject_id,urlString,title,description);
		GV_share_pop.setAdapter(shareAdapter);
		TV_share_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				popWindow.dismiss();
			}
		});
		// The PopupWindow was built focusable and MATCH_PARENT in both directions, so it covers
		// the window and takes input until cancel or an outside touch dismisses it.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popWindow.setOutsideTouchable(true);
	}
	/**
	 * Each field is set only when its key exists. A missing bundle or key leaves the field null,
	 * and it is passed on to ShareAdapter that way.
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null && bundle.containsKey("subject_exam")) {
			urlString = bundle.getString("subject_exam");
		}
		if (bundle != null && bundle.containsKey("subject_exam_paperid")) {
			subject_exam_paperid = bundle.getString("subject_exam_paperid");
		}
		if (bundle != null && bundle.containsKey("subject_id")) {
			subject_id = bundle.getString("subject_id");
		}
		if (bundle != null && bundle.containsKey("share_title")) {
			description = bundle.getString("share_title");
		}
    
	}

	@SuppressWarnings("deprecation")
	private void findWidget() {

		date_text = (TextView) findViewById(R.id.date_text);
		back_button = (Button) findViewById(R.id.back_button);
		table_web = (XueWebView) findViewById(R.id.edu_web);
		TV_right_share = (TextView) findViewById(R.id.TV_right_share);
		back_button.setOnClickListener(this);
		TV_right_share.setOnClickListener(this);
	}

	private void setWebViewShow(String url) {
		// Null and empty URLs are both skipped, leaving the web view blank.
		if (url != null && !url.equals("")) {
			if (Demo.isDemo()) {
				demoMode();
			} else {
				table_web.loadUrl(url);
			}

		}
	}

	private void demoMode(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// Result code 1 tells the calling activity that this screen was closed; onBackPressed
			// sends the same code.
			setResult(1);
			finish();
			break;
		case R.id.TV_right_share:
			showPopWindow(mContext, v);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		setResult(1);
		super.onBackPressed();
	}
}
