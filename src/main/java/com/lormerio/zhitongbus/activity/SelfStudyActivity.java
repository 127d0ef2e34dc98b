/*
 * Lists one child's self-study papers received through intent extras and opens a chosen paper in
 * SelfStudyWebActivity. The list, the date for the title and the student ID ("self_touser") all
 * come from the launching intent. Clicking an item builds the paper's page address from its paper
 * ID and the student's token, or uses a demo page in demo mode. The address and subject name are
 * passed under the keys that SelfStudyWebActivity reads.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activitycontrol.SameStep;
import com.lormerio.zhitongbus.adapters.SelfListAdapter;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.demo.DemoHtmlDisplay;
import com.lormerio.zhitongbus.entity.SelfStudyEntity;

import java.util.List;

/**
 * 每个小孩对应的自主学习试卷列表
 */
public class SelfStudyActivity extends BaseActivity{

	private Context mContext;
	private List<SelfStudyEntity> selfStudyEntitys;
	private ListView self_list;
	private String time;
	private String self_touser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_study);
		mContext = this;
		findViews(mContext);
		// Must run before findWedgets, which formats the title from time.
		getIntentDate();
		findWedgets();
		setSelfStudyList();
		setClickListener();
	}
	private void getIntentDate() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("selfStudyEntities")){
				// The extra is cast unchecked and is expected to hold a serialized List of
				// SelfStudyEntity.
				selfStudyEntitys = (List<SelfStudyEntity>)bundle.getSerializable("selfStudyEntities");
			}
			if(bundle.containsKey("selfStudyActivityTime")){
				time = bundle.getString("selfStudyActivityTime");
			}if(bundle.containsKey("self_touser")){
				self_touser = bundle.getString("self_touser");
			}
	
		}
	}
	private void findWedgets() {
		self_list = (ListView) findViewById(R.id.self_list);
		// CoreTimeUtil reduces the time string to month and day for the title.
		String parseLessonTime = CoreTimeUtil.getCurrentMonthDay(time);
		tile_bar.setText("自主学习总结"+"—"+parseLessonTime);
		btn_right.setVisibility(View.GONE);
	}
	private void setSelfStudyList() {
		if(selfStudyEntitys!=null&&!selfStudyEntitys.isEmpty()){
			SelfListAdapter selfListAdapter = new SelfListAdapter(mContext,selfStudyEntitys);
			self_list.setAdapter(selfListAdapter);
		}else{
			// An empty or missing list clears the adapter, so the screen shows no rows.
			self_list.setAdapter(null);
		}
	}
	private void setClickListener() {
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SameStep.toIntentLessonTable(mContext);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		self_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				SelfStudyEntity selfStudyEntity = selfStudyEntitys.get(position);
				// self_touser must be a numeric string; it selects which student's token goes into
				// the address.
				String tokenByStudentID = Account.getInstance().getTokenByStudentID(Integer.parseInt(self_touser));
				// The first slot takes the paper ID and the second the token, so paper 42 with
				// token t yields a path ending "/mdetail/42-t".
				String homework_url = String.format("https://www.school-portal.example/mdetail/%1$s-%2$s",selfStudyEntity.getPaperID(),tokenByStudentID);
				// Papers done at least once get "?als=open" appended; a done count of 0 leaves the
				// address unchanged.
				if (selfStudyEntity.getDoneCount() > 0) {
					homework_url +="?als=open";
				}
				String subjectName = selfStudyEntity.getSubjectName();
				if (Demo.isDemo()) {
					// In demo mode the built address is discarded and replaced by a demo page
					// chosen by subject ID.
					homework_url = new DemoHtmlDisplay().getSelfStudyHtml(selfStudyEntity.getSubjectID()+"");
				}
				Intent intent = new Intent();
				intent.setClass(mContext, SelfStudyWebActivity.class);
				intent.putExtra("suitang_url", homework_url);
				intent.putExtra("SubjectName", subjectName);
				mContext.startActivity(intent);
			}
		});
		
	}
	
	
	
}
