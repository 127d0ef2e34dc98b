/*
 * Builds the action buttons shown under a message's detail view and sends taps on them to the
 * matching screen. The constructor works out the lesson ID from the message and wires the grid's
 * click listener. showStubFromMsgType must then fill the button list from the message type and the
 * lesson's statuses, and setDetailAdapter binds that list to the grid. A tap switches on the
 * tapped button's type: 1 opens the first document as images, 2 and 3 open exercise web pages, and
 * 4 opens an evaluation web page.
 */
package com.lormerio.zhitongbus.activitycontrol;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.HomeWorkWebActivity;
import com.lormerio.zhitongbus.activity.PhotoScanActivity;
import com.lormerio.zhitongbus.activity.PingJiaWebActivity;
import com.lormerio.zhitongbus.activity.SuiTangWebActivity;
import com.lormerio.zhitongbus.adapters.DetailItemAdapter;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.DetailItemButton;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.listener.OnDocImageConvertListener;
import com.lormerio.zhitongbus.task.DocToImageTask;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

import java.util.ArrayList;

public class DetailItemButtonControl {

	private Context mContext;
	private LessonPlanInformation  lessonPlanInformation;
	private Message  message;
	/**
	 * Stays null until showStubFromMsgType runs; setDetailAdapter and the click listener both read
	 * it, so that call must come first.
	 */
	private ArrayList<DetailItemButton> detailItemButtons=null;
	private GridView detail_grid;
	/**
	 * Keeps the prefix-stripped document path from the start of the conversion in getFirstDoc
	 * until its failure callback, which builds the cache key from it.
	 */
	private  String firstXA;
	/**
	 * Only read when building the evaluation URL in pingJiaIntent.
	 */
	private int lessId;
	private LinearLayout belw_layout;
	private int currentMsgType;
	public DetailItemButtonControl(Context context,LessonPlanInformation  lessonPlanInformation,Message  message,GridView detail_grid,LinearLayout belw_layout) {
		this.mContext=context;
		this.lessonPlanInformation=lessonPlanInformation;
		this.message=message;
		this.detail_grid=detail_grid;
		this.belw_layout=belw_layout;
        differentType();
		setDetailGridItemListener();
	}
	public void setDetailAdapter(){
		// An empty list leaves the grid without an adapter, e.g. message type 1 with an empty
		// first document, or any type outside 1 to 5, which adds no buttons.
		if(detailItemButtons!=null&&detailItemButtons.size()>0){
			DetailItemAdapter detailItemAdapter=new DetailItemAdapter(mContext, detailItemButtons,belw_layout);	
			detail_grid.setAdapter(detailItemAdapter);
		}
	}
	private void setDetailGridItemListener() {
		detail_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// position indexes the same list the adapter was built from, so the tapped cell
				// and the looked-up button match.
				DetailItemButton detailItemButton=detailItemButtons.get(position);
				diffentTypeItemClick(detailItemButton.getButtonType());
			}
		});
	}
	/**
	 * 判断消息的种类
	 */
	private void differentType(){
		currentMsgType=message.getObjectType();
		// Type 4 messages carry the lesson ID inside their expand info, so it is parsed out of it;
		// every other type uses the object ID directly.
		if(currentMsgType==4){
			lessId= new MessageDataUtil(null).parseLessonIDByPingjia(message.getExpandInfo());
		}else{
			lessId=message.getObjectID();
		}
	}

	public void showStubFromMsgType(int currentMsgType,LessonPlanInformation  lessonPlanInformation) {
		this.lessonPlanInformation=lessonPlanInformation;
		detailItemButtons=new ArrayList<DetailItemButton>();
		// Each higher type gets the previous type's buttons plus one more, and types 4 and 5 share
		// a branch; each helper may still skip its button based on lesson status, so the list can
		// be shorter.
		switch (currentMsgType) {
		case 1:
			String firstXA=lessonPlanInformation.getFirstXA();
			// Type 1 shows the document button only when there is a first document to open.
			if(!TextUtils.isEmpty(firstXA)){
				setXueButton();
			}
			break;
		case 2:
			setXueButton();
			setSuiTangLianXi(lessonPlanInformation);
			break;
		case 3:
			setXueButton();
			setSuiTangLianXi(lessonPlanInformation);
			setKeHouZuoYe(lessonPlanInformation);
			break;
		case 4:
		case 5:
			setXueButton();
			setSuiTangLianXi(lessonPlanInformation);
			setKeHouZuoYe(lessonPlanInformation);
			setKeHouPingJia(lessonPlanInformation);
			break;
		}
	}
	private void diffentTypeItemClick(int type){
		switch (type) {
		case 1:
			getFirstDoc();
			break;
		case 2:
			suiTangIntent();
			break;
		case 3:
			homeIntent();
			break;
		case 4:
			pingJiaIntent();
			break;
		}
	}
	private void pingJiaIntent(){
			if(message!=null){
				Class<PingJiaWebActivity> c=PingJiaWebActivity.class;
				// The recipient field is parsed as a student ID to fetch that student's token,
				// which is joined with the lesson ID into the URL as lessonId-token.
				String token=Account.getInstance().getTokenByStudentID(Integer.parseInt(message.getToUser()));
				String pingjia_url=String.format("https://www.tutorbus.example/khpj/%1$s-%2$s", lessId,token);
				toIntentActivity(c, pingjia_url);
			}
	}
	private void homeIntent(){
		if(lessonPlanInformation!=null){
			int comStatus=lessonPlanInformation.getClassStatus_TeacherEndClassExercise();
			// Status 0, for which setKeHouZuoYe adds no button, opens nothing; status 3, which
			// also checks the button, adds the ?als=open query to the URL.
			if(comStatus!=0){
				String token=Account.getInstance().getTokenByStudentID(Integer.parseInt(message.getToUser()));
				String homework_url;
				if(comStatus==3){
					homework_url=String.format("https://www.tutorbus.example/mdetail/%1$s-%2$s", lessonPlanInformation.getHomeworkPaperID(),token)+"?als=open";
				}else{
					homework_url=String.format("https://www.tutorbus.example/mdetail/%1$s-%2$s", lessonPlanInformation.getHomeworkPaperID(),token);
				}
				toIntentActivity(HomeWorkWebActivity.class, homework_url);
			}
		}
	}
	private void suiTangIntent(){
		if(lessonPlanInformation!=null){
			// Same status rules as homeIntent, using the exercise status and the exercise paper
			// ID.
			int suiComStatus=lessonPlanInformation.getClassStatus_TeacherAfterExercise();
			if(suiComStatus!=0){
				String tokenByStudentID=Account.getInstance().getTokenByStudentID(Integer.parseInt(message.getToUser()));
				String suitang_url;
				if(suiComStatus==3){
					suitang_url=String.format("https://www.tutorbus.example/mdetail/%1$s-%2$s", lessonPlanInformation.getSuitangPaperID(),tokenByStudentID)+"?als=open";
				}else{
					suitang_url=String.format("https://www.tutorbus.example/mdetail/%1$s-%2$s", lessonPlanInformation.getSuitangPaperID(),tokenByStudentID);
				}
				toIntentActivity(SuiTangWebActivity.class, suitang_url);
			}
		}
	}
	private void getFirstDoc(){
		// In demo mode a fixed image in the app's private data directory is shown instead of
		// converting a document.
		if(Demo.isDemo()){
			toIntentPhotoScanActivity("file:///data/data/com.lormerio.zhitongbus/"+"demo/"+"xuean/"+"1.png");	
		}else{
			if(lessonPlanInformation!=null){
				firstXA=lessonPlanInformation.getFirstXA();
				// Removes the host prefix, so the rest of the path is what DocToImageTask receives
				// and what the cached-images key is built from.
				firstXA=firstXA.replace("http://resupload.lessons.example", "");
				DocToImageTask  docToImageTask=new DocToImageTask(mContext, firstXA);
				docToImageTask.start(new OnDocImageConvertListener() {
					
					@Override
					public void onSuccess(String result) {
						toIntentPhotoScanActivity(result);
					}
					
					@Override
					public void onFailure() {
						if(lessonPlanInformation!=null){
						// On conversion failure, falls back to the value stored in shared
						// preferences under the key formatted from the stripped path.
						String result=CoreSPUtil.getInstance(mContext).getString(String.format(SPKey.xuean_first_images_xueanurl, firstXA));
						toIntentPhotoScanActivity(result);
						}
					}
				});
			}
		}
	
	}
	/**
	 * Every web target gets its URL under the suitang_url extra, whatever the activity, plus the
	 * lesson start time under lessonPlanInformation, so lessonPlanInformation must be non-null
	 * here.
	 */
	private void toIntentActivity(Class clzz,String url){
		Intent intent=new Intent();
		intent.setClass(mContext, clzz);
		intent.putExtra("suitang_url", url);
		intent.putExtra("lessonPlanInformation", lessonPlanInformation.getStartTime());
		mContext.startActivity(intent);
	}
	private void toIntentPhotoScanActivity(String firstXA) {
		Intent xIntent=new Intent();
		xIntent.setClass(mContext, PhotoScanActivity.class);
		xIntent.putExtra("url", firstXA);
		mContext.startActivity(xIntent);
	}
	/**
	 * 设置教案按钮
	 */
	private void setXueButton() {
		// Button type 1 sends taps to getFirstDoc; it starts unchecked.
		DetailItemButton  xueItemButton=new DetailItemButton(R.drawable.xq_jiaoan,"教案",false,1);
		detailItemButtons.add(xueItemButton);
	}
	/**
	 * 设置随堂练习按钮
	 */
	private void setSuiTangLianXi(LessonPlanInformation lessonPlanInformation) {
		if(lessonPlanInformation!=null){
			int classStatus_TeacherAfterExercise = lessonPlanInformation.getClassStatus_TeacherAfterExercise();
			// Status 0 adds no button; status 3 adds it checked, and any other non-zero status
			// adds it unchecked.
			if(classStatus_TeacherAfterExercise!=0){
				String text="随堂练习";
				// When CoreTimeUtil.compareTime of the start time against the fixed cutoff returns
				// 1 or more, the shorter label replaces the longer one.
				if(CoreTimeUtil.compareTime(lessonPlanInformation.getStartTime(), "2015-08-31 00:00:00")>=1){
					text="练习";
				}
				DetailItemButton  suitangItemButton=new DetailItemButton(R.drawable.xq_stlx,text,false,2);
				if(classStatus_TeacherAfterExercise == 3){
					suitangItemButton.setChecked(true);
				}
				detailItemButtons.add(suitangItemButton);
			}
			
		}
		
	}
	/**
	 * 设置课后作业按钮
	 */
	private void setKeHouZuoYe(LessonPlanInformation lessonPlanInformation) {
		if(lessonPlanInformation!=null){
		    int classStatus_TeacherEndClassExercise = lessonPlanInformation.getClassStatus_TeacherEndClassExercise();
		    // Same rules as the exercise button: 0 skips it and 3 checks it; type 3 sends taps to
		    // homeIntent.
		    if(classStatus_TeacherEndClassExercise!=0){
		    	String text="课后作业";
				if(CoreTimeUtil.compareTime(lessonPlanInformation.getStartTime(), "2015-08-31 00:00:00")>=1){
					text="作业";
				}
		    	DetailItemButton homeItemButton=new DetailItemButton(R.drawable.xq_khzy,text,false,3);
		    	if(classStatus_TeacherEndClassExercise == 3){
		    		homeItemButton.setChecked(true);
				}
		    	detailItemButtons.add(homeItemButton);
		    }
		  
		}
	}
	/**
	 * 设置课后评价按钮
	 */	
	private void setKeHouPingJia(LessonPlanInformation lessonPlanInformation) {
		if(lessonPlanInformation!=null){
			int classStatus_TeacherEvaluate = lessonPlanInformation.getClassStatus_TeacherEvaluate();
			// Only a status of exactly 1 adds the button, and any other value, 0 included, leaves
			// it out; type 4 sends taps to pingJiaIntent.
			if(classStatus_TeacherEvaluate == 1){
				DetailItemButton pingjiaItemButton=new DetailItemButton(R.drawable.xq_khpj,"课后评价",false,4);
				detailItemButtons.add(pingjiaItemButton);
			}
		}
	
	}

}
