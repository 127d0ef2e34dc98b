/*
 * Drives a pull-to-refresh message timeline. It reads pages of messages from the local XueDB for
 * the account's student IDs, shows them through a TimeLineAdapter and keeps the list current.
 * Refresh and load-more run MessageTask on a worker thread, re-query the database on a second
 * thread, and hand the rows over through shared fields and a Handler message. The Handler then
 * updates the adapter on its own looper. A mode flag together with refreshTypes decides whether
 * the adapter gets every loaded message or only those whose object type matches a filter.
 */
package com.lormerio.zhitongbus.activitycontrol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.TimeLineAdapter;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.listener.OnCoverListener;
import com.lormerio.zhitongbus.listener.OnMessageRefreshListener;
import com.lormerio.zhitongbus.task.MessageTask;
import com.lormerio.zhitongbus.view.TypeItemLayout;
import com.lormerio.zhitongbus.view.XListView;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.ArrayList;
import java.util.List;

public class XListViewControl implements XListView.IXListViewListener{

	private Context mContext;
	private XListView xListView;
	
	/**
	 * Set to the last tapped category; the filtering itself reads refreshTypes.
	 */
	private int categoryID = -1; 
	/**
	 * Full unfiltered list of loaded messages: it is replaced on refresh and appended on
	 * load-more, and filtered views are built from it.
	 */
	private List<Message> currentMessages = null;
	/**
	 * ID of the last message in the most recent page.
	 */
	private int msgID;
	/**
	 * Create time of the last message in the most recent page, passed to queryMessagePlus as the
	 * cursor for the next page.
	 */
	private String createTimeString;
	
	private TimeLineAdapter timeLineAdapter;
	private XueDB xueDB;
	private boolean firstOpen = true;
	
	/**
	 * Student IDs string that last produced a non-empty load; it starts empty, so the first
	 * loadRefresh always loads.
	 */
	private String currentStudentIDs="";
	private Object[] studentIDsArray;
	
	private MessageCategoryListener category = new MessageCategoryListener();
	
	private OnCoverListener listener;
	
	
	public XListViewControl(Context mContext, XListView xListView, OnCoverListener listener){
		this.mContext = mContext;
		this.xListView = xListView;
		this.xueDB = new XueDB(mContext);
		this.listener = listener;
		messageTask = new MessageTask(mContext);
		initStudentIDs();
	}
	
	/**
	 * Rebuilds studentIDsArray from the account, appending the parent ID as one extra element when
	 * the parent's studentIDs string is non-empty. For example, two account IDs and a non-empty
	 * string give a three-element array whose index 2 is the parent ID. With no account IDs the
	 * old array is kept.
	 */
	public void initStudentIDs(){
		Object[] sids = Account.getInstance().getStudentIDsArray();
		if(sids != null && sids.length > 0 ){
			int length = sids.length;
			String studentIDs = Account.getInstance().getParent().getStudentIDs();
			if(!TextUtils.isEmpty(studentIDs)){
				studentIDsArray = new Object[length+1];
			}else{
				studentIDsArray = new Object[length];
			}

			for(int i=0;i<length;i++){
				studentIDsArray[i] = sids[i];
			}
			if(!TextUtils.isEmpty(studentIDs)){
				studentIDsArray[length] = Account.getInstance().getParentID();
			}
		}
	}
	
	
	/**
	 * Reloads only when the parent's student IDs string differs from the remembered one. The new
	 * string is remembered only if the reload yielded messages, so an empty result is retried on
	 * the next call.
	 */
	public void loadRefresh(){
		toDefaultItemShow();
		Parent parent = Account.getInstance().getParent();
		if(parent != null){
			String nowStudentIDs = parent.getStudentIDs();
			if(nowStudentIDs != null && nowStudentIDs.equals(this.currentStudentIDs)){
				return;
				
			}
			setDateAdapter();
			if(currentMessages == null || currentMessages.size() <= 0){
				return;
			}
			
			this.currentStudentIDs = nowStudentIDs;
		}
	}
	

	
	
	/**
	 * Loads the newest PAGE_SIZE messages from the database, shows them and registers this object
	 * for pull events. Outside demo mode it then starts a network refresh at once.
	 */
	public void setDateAdapter(){
		initStudentIDs();
		toDefaultItemShow();
		List<Message> queryLastMessage = null;
		if(studentIDsArray != null && studentIDsArray.length > 0){
			queryLastMessage = xueDB.queryLastMessage(studentIDsArray, XueConstant.PAGE_SIZE);
			if(listener != null){
				if(queryLastMessage != null && queryLastMessage.size() > 0){
					// If the query is empty, time keeps its value from the previous call and that
					// value is reported to the listener.
					time = queryLastMessage.get(0).getCreateTime();
				}
				listener.onLoadLocal(time);
				// In demo mode no network refresh runs, so the online callback is simulated three
				// seconds later with the same time.
				if(Demo.isDemo()){
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							listener.onLoadOnline(time);
						}
					}, 3000);
				}
			}
		}else{
			XueToast.showToast(mContext, "没有学生列表");
		}
		
		// The last row of the page becomes the cursor for load-more.
		if(queryLastMessage != null && queryLastMessage.size() > 0){
			int size = queryLastMessage.size();
			msgID = queryLastMessage.get(size - 1).getID();
			createTimeString = queryLastMessage.get(size - 1).getCreateTime();
			currentMessages = new ArrayList<Message>();
			currentMessages.addAll(queryLastMessage);
		}
		
		// When the query is empty, a list from an earlier load is still re-sorted and shown.
		if(currentMessages != null && currentMessages.size() > 0){
			Demo.getInstance(mContext).sortMessage(currentMessages);
			timeLineAdapter = new TimeLineAdapter(mContext, currentMessages, category);
			xListView.setAdapter(timeLineAdapter);
		}
		if(!Demo.isDemo()){
			onRefresh();
		}
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
	}
	
	public List<Message> getCurrentMessages() {
		return currentMessages;
	}
	
	public TimeLineAdapter getTimeLineAdapter() {
		return timeLineAdapter;
	}
	
	
	// Stores the default notice and bind notice messages once per parent
	private void toDefaultItemShow() {
		// Runs only while the per-parent flag reads 0. Writing 1 at the end stops later runs for
		// that parent.
		int default_count = CoreSPUtil.getInstance(mContext).getInteger(SPKey.default_count+Account.getInstance().getParentID());
		if(default_count == 0){
			List<Message> queryLastMessage = new ArrayList<Message>();
			// The ID is derived from the hash of the parent ID string and forced non-positive. It
			// is therefore fixed per parent, so createOrUpdateMessage targets the same rows again;
			// for example, hash 12345 gives -12345 and the bind notice gets -12344.
			int pID = ("" +Account.getInstance().getParentID() ).hashCode();
			pID = -Math.abs(pID);
			
			Message defaultMsg = new Message();
			defaultMsg.setObjectType(999);
			defaultMsg.setMsgContent(mContext.getResources().getString(R.string.default_count));
			defaultMsg.setCreateTime(CoreTimeUtil.getCurrentTime());
			defaultMsg.setID(pID);
			defaultMsg.setIsTop(0);
			
			Message messageBind = new Message();
			messageBind.setObjectType(888);
			messageBind.setMsgContent(mContext.getResources().getString(R.string.bind_notice));
			messageBind.setCreateTime(CoreTimeUtil.getCurrentTime());
			messageBind.setID(pID + 1);
			messageBind.setIsTop(0);
			messageBind.setTopEndTime(CoreTimeUtil.getCurrentTime());
			// The recipient is set only when student IDs are loaded.
			if(studentIDsArray != null && studentIDsArray.length > 0){
				defaultMsg.setToUser(""+Account.getInstance().getParentID());
				messageBind.setToUser(""+Account.getInstance().getParentID());
			}
			
			
			defaultMsg.setTopEndTime(CoreTimeUtil.getCurrentTime());
			xueDB.createOrUpdateMessage(defaultMsg);
			xueDB.createOrUpdateMessage(messageBind);
			// Blocks the calling thread for one second before the flag is written.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CoreSPUtil.getInstance(mContext).putInteger(SPKey.default_count+Account.getInstance().getParentID(), 1);
		}
		
	}

	private MessageTask messageTask;
	
	@Override
	public void onRefresh() {
		
		// The network refresh runs off the calling thread. Its success callback starts yet another
		// thread for the database read, while its load-more callback is left empty.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				messageTask.refresh(new OnMessageRefreshListener() {
					
					@Override
					public void onRefresh() {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								refreshToloadView();
							}
						}).start();
					}
					
					@Override
					public void onLoadMore() {
						
					}
				});
			}
		}).start();
	}
	
	//刷新成功了要更新界面因为得到了最新的消息
	private void refreshToloadView(){
		initStudentIDs();
		// The result is parked in refreshMessage for the Handler, which reads it after message 2
		// arrives.
		List<Message> queryLastMessage = xueDB.queryLastMessage(studentIDsArray, XueConstant.PAGE_SIZE);
		refreshMessage = queryLastMessage;
		
		
		handler.sendEmptyMessage(2);
		
	}
	
	@Override
	public void onLoadMore() {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				messageTask.loadMore(new OnMessageRefreshListener() {
					
					@Override
					public void onRefresh() {
						
						 
					}
					
					@Override
					public void onLoadMore() {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								initStudentIDs();
								List<Message> queryMessagePlus = xueDB.queryMessagePlus(studentIDsArray,createTimeString,XueConstant.PAGE_SIZE);
								moreMessage = queryMessagePlus;
								handler.sendEmptyMessage(1);
							}
						}).start();
						
					}
				});
				
			}
		}).start();
		
	}
	
	private List<Message> refreshMessage = null;
	private List<Message> moreMessage = null;
	/**
	 * Bound to the looper of the thread that constructs this object. Message 1 appends moreMessage
	 * and message 2 replaces the list with refreshMessage; both then stop the list's loading
	 * indicators.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initMoreMessages(moreMessage);
				onLoad();
				break;
			case 2:
				initRefreshMessages(refreshMessage);
				onLoad();
				if(listener != null){
					// An empty refresh result reports an empty time string.
					String time = "";
					if(refreshMessage != null && refreshMessage.size() > 0){
						 time = refreshMessage.get(0).getCreateTime();	
					}
					listener.onLoadOnline(time);
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	//刷新请求列表更新界面
	private void initRefreshMessages(List<Message> queryMessagePlus){
		// An empty refresh result leaves the current list and cursor untouched.
		if(queryMessagePlus != null && queryMessagePlus.size() > 0){
			int size = queryMessagePlus.size();
			msgID = queryMessagePlus.get(size - 1).getID();
			createTimeString = queryMessagePlus.get(size - 1).getCreateTime();
			currentMessages = new ArrayList<Message>();
			currentMessages.addAll(queryMessagePlus);
			initListView();
		}
	}
	
	/**
	 * Relies on currentMessages already having been created by setDateAdapter or a refresh,
	 * because it appends to it.
	 */
	private void initMoreMessages(List<Message> queryMessagePlus){
		if(queryMessagePlus != null && queryMessagePlus.size() > 0){
			int size = queryMessagePlus.size();
			msgID = queryMessagePlus.get(size - 1).getID();
			createTimeString = queryMessagePlus.get(size - 1).getCreateTime();
			currentMessages.addAll(queryMessagePlus);
			initListView();
		}
	}
	
	private void initListView(){
		// In filtered mode the stored refreshTypes filter (the buttons' types or the tapped
		// category) is reapplied, so new rows appear only when they match it.
		if(mode==0){
			Demo.getInstance(mContext).sortMessage(currentMessages);
			if(timeLineAdapter != null){
				timeLineAdapter.setMessageData(currentMessages);
				timeLineAdapter.notifyDataSetChanged();
			}else{
				timeLineAdapter = new TimeLineAdapter(mContext, currentMessages, category);
				xListView.setAdapter(timeLineAdapter);
			}
		}else {
			changeList(refreshTypes);
		}
	}
	
	/**
	 * Ends both the refresh and the load-more indicators whichever one was running, and stamps the
	 * current time as the refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		String time = CoreTimeUtil.getCurrentTime();
		xListView.setRefreshTime(time);
	}
	
	/**
	 * Given to the adapter as the row category callback: a tap plays the scale/alpha animation and
	 * applies the filter when it ends.
	 */
	class MessageCategoryListener implements TypeItemLayout.MessageCategory{
		
		@Override
		public void onCategoryClick(View v, int category) {
			startAnimationScaleAlpha(v, category);
		}
		
		private void startAnimationScaleAlpha(View v, final int category) {  
	        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.category_anim);
	        anim.setAnimationListener(new Animation.AnimationListener() {
				
	        	@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Each tap toggles the mode, so a tap while filtered returns to the full list
					// even for a different category. For example, in mode 0 a tap on type 5 shows
					// only type 5, and a following tap on type 7 shows everything.
					categoryID = category;
					refreshTypes = new int[]{category};
					if(mode == 1){
						mode = 0;
					}else{
						mode = 1;
					}
					changeList(category);
				}
			});
	        v.startAnimation(anim); 
	    }
		
	}
	
	/**
	 * Read by initListView and changeList; it is changed by category taps and by both all methods.
	 */
	private int mode = 0;// 0: all 1:types
	/**
	 * Newest create time from setDateAdapter, kept between calls for the listener callbacks.
	 */
	String time = "";
	/**
	 * Expects timeLineAdapter to exist already.
	 */
	private void changeList(int category){
		if(mode==0){
			timeLineAdapter.setMessageData(currentMessages);
		}else{
			List<Message> diffMessage = diffMessage(category);
			timeLineAdapter.setMessageData(diffMessage);
		}
		timeLineAdapter.notifyDataSetChanged();
	}
	/**
	 * In mode 0 the argument is ignored, which is why all() can pass null.
	 */
	private void changeList(int[] category){
		if(mode ==0){
			timeLineAdapter.setMessageData(currentMessages);
		}else{
			List<Message> diffMessage = diffMessage(category);
			timeLineAdapter.setMessageData(diffMessage);
		}
		timeLineAdapter.notifyDataSetChanged();
	}
	
	private List<Message> diffMessage(int type){
		List<Message> msgs = new ArrayList<Message>();
		if(currentMessages != null && currentMessages.size() > 0){
			for(Message m : currentMessages){
				int objectType = m.getObjectType();
				if(objectType == type){
					msgs.add(m);
				}
			}
			return msgs;
		}
		return msgs;
	}
	
	/**
	 * Keeps the list order and adds each message at most once thanks to the break. For example,
	 * types {1,3} over object types [1,2,3,1] yield three messages.
	 */
	private List<Message> diffMessage(int[] type){
		List<Message> msgs = new ArrayList<Message>();
		if(currentMessages != null && currentMessages.size() > 0){
			for(Message m : currentMessages){
				int objectType = m.getObjectType();
				for(int i=0;i<type.length;i++){
					if(objectType == type[i]){
						msgs.add(m);
						break;
					}
				}
			}
			return msgs;
		}
		return msgs;
	}
	
	private int[] refreshTypes;
	/**
	 * Reapplies the stored filter, or shows the full list in mode 0.
	 */
	private void refreshDataFilter(){
		changeList(refreshTypes);
	}
	
	/**
	 * Clears filtering. refreshTypes is kept but ignored while the mode is 0.
	 */
	public void all(){
		mode=0;
		changeList(null);
	}
	/**
	 * The filter is stored so that later refreshes and load-mores reapply it through initListView.
	 */
	public void all(int[] types){
		mode=1;
		refreshTypes = types;
		changeList(types);
	}
	
}
