/*
 * Downloads parent messages for the account and for each of its students within a time window and
 * stores them in the local database. It remembers the window bounds so that later calls continue
 * where earlier ones stopped. refresh() and loadMore() set the shared state (mode, loadTimes,
 * loadDataAble) and call startTask(), which runs one MessageThread per token in a fixed pool. Each
 * thread issues a GET whose MessageLoadListener parses the reply and passes the messages to
 * saveMessage(). After the pool terminates, endTask() writes the new window bound to shared
 * preferences and notifies the listener. In demo mode both entry points call the listener at once,
 * with no request.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;
import android.text.TextUtils;

import com.lormerio.core.library.http.HttpClientHelper;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.MessageResult;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.listener.OnMessageRefreshListener;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageTask {
	private Context context;
	/**
	 * Holds {begin, end} of the current request window. Every MessageThread reads it, so it must
	 * be set before startTask().
	 */
	private String[] loadTimes;
	/**
	 * 0 means refresh and 1 means load-more; endTask() and saveMessage() branch on it.
	 */
	private int mode = 0;
	/**
	 * Set to true by any reply carrying at least one message. endTask() moves the stored window
	 * bound only when it is true.
	 */
	private boolean loadDataAble = false;

	public MessageTask(Context context) {
		this.context = context.getApplicationContext();
	}

	public void refresh(OnMessageRefreshListener listener) {
		if(Demo.isDemo()){
			listener.onRefresh();
			
		}else{
			// Clearing refreshSaveTime before a new run keeps a time from an earlier refresh from
			// being saved again.
			refreshSaveTime = null;
			loadDataAble = false;
			mode = 0;
			loadTimes = getRefreshTimes();
			startTask(listener);
		}
	}
	
	public void loadMore(OnMessageRefreshListener listener){
		if(Demo.isDemo()){
			listener.onLoadMore();
		}else{
			mode = 1;
			loadDataAble = false;
			loadTimes = getLoadMoreTimes();
			startTask(listener);
		}
	}

	private void startTask(OnMessageRefreshListener listener) {
		List<Student> students = Account.getInstance().getStudents();
		if (students != null) {
			// One thread per student token plus one for the account token, so all requests can run
			// at once; for example, 2 students give a pool of 3.
			int length = students.size() + 1;
			ExecutorService pool = Executors.newFixedThreadPool(length);
			for (Student s : students) {
				String token = s.getToken();
				MessageThread t = new MessageThread(token);
				pool.execute(t);
			}
			MessageThread t = new MessageThread(Account.getInstance().getToken());
			pool.execute(t);
			pool.shutdown();
			
			while (true) {
				if (pool.isTerminated()) {
					endTask(listener);
					break;
				}
			}
		} else {
			endTask(listener);
		}
	}

	private void endTask(OnMessageRefreshListener listener) {
		if (listener != null) {
			if (mode == 0) {
				if(loadDataAble){
					// If no message time was collected, the end of the window (the time of this
					// refresh) becomes the next refresh start; otherwise the time chosen in
					// saveMessage() is used.
					if(refreshSaveTime == null){
						CoreSPUtil.getInstance(context).putString(String.format(SPKey.loadStartTime,Account.getInstance().getLoadTimeData()), loadTimes[1]);
					}else{
						CoreSPUtil.getInstance(context).putString(String.format(SPKey.loadStartTime,Account.getInstance().getLoadTimeData()), refreshSaveTime);
					}
				}
				listener.onRefresh();
			} else {
				if(loadDataAble){
					// The begin of this window becomes the stored end for the next load-more, so
					// successive calls step further back in time.
					CoreSPUtil.getInstance(context).putString(String.format(SPKey.loadEndTime,Account.getInstance().getLoadTimeData()), loadTimes[0]);
				}
				listener.onLoadMore();
			}
		}
	}

	
	/**
	 * Time carried across the saves of one refresh and written by endTask() as the next refresh
	 * start. During a run it changes only inside saveMessage().
	 */
	private String refreshSaveTime = null;  
	/**
	 * Synchronized because replies for several tokens may arrive concurrently and all of them
	 * update refreshSaveTime and the database.
	 */
	private synchronized void saveMessage(List<Message> dataList) {
		if(dataList != null && dataList.size() > 0){
			XueDB xueDB = new XueDB(context);
			
			for (Message m : dataList) {
				m.createIDType();
				String parseJSDate = CoreTimeUtil.parseJSDate(m.getCreateTime());
				m.setCreateTime(parseJSDate);
				
				String topEndTime = m.getTopEndTime();
				// Only values containing "Date" are parsed as JS dates. Any other value, including
				// an empty one, is replaced by a fixed placeholder string, so the field is never
				// empty.
				if(!TextUtils.isEmpty(topEndTime) && topEndTime.contains("Date")){
					m.setTopEndTime(CoreTimeUtil.parseJSDate(topEndTime));
				}else{
					m.setTopEndTime("2000-00-00 00:00:00");
				}
				//补全信息
				compareTimeAndExcuteData(xueDB,m);
				xueDB.createOrUpdateMessage(m);
				// During a refresh the first message seeds the value. After that,
				// compareTime(saved, messageTime) > 0 keeps the saved time, and any other result
				// replaces it with this message's time.
				if(mode == 0){
					if(refreshSaveTime == null){
						refreshSaveTime = parseJSDate;
					}
					int compareTime = CoreTimeUtil.compareTime(refreshSaveTime, parseJSDate);
					if(compareTime > 0){
						parseJSDate = refreshSaveTime;
					}
					refreshSaveTime = parseJSDate;
				}
			}
		}
	}
	
	/**
	 * Fills in related data by object type. Types 2 to 5 make sure a lesson-time record exists,
	 * and type 4 first replaces the object ID with the lesson ID read from its expand info. Type 1
	 * and all other types add no records.
	 */
	private void compareTimeAndExcuteData(XueDB xueDB,Message m){
		int objectType = m.getObjectType();
		switch (objectType) {
		case 1:
			m.setLesson_time(m.getLesson_time());
			
			break;
		case 2:
			createLessonPlanMessage(xueDB, m);
			break;
		case 3:
			createLessonPlanMessage(xueDB, m);
			break;
		case 4://评价
			createPingjiaLessonid(m);
			createLessonPlanMessage(xueDB, m);
			break;
		case 5:
			createLessonPlanMessage(xueDB, m);
			break;
		default:
			break;
		}
	}
	
	private void createPingjiaLessonid(Message message){
		MessageDataUtil dataUtil = new MessageDataUtil(null);
		int parseLessonIDByPingjia = dataUtil.parseLessonIDByPingjia(message.getExpandInfo());
		message.setObjectID(parseLessonIDByPingjia);
	}
	
	/**
	 * When no lesson-time record exists for the object ID, one is fetched online and saved as a
	 * new type 1 message. Otherwise compareLessonTime() may update the stored record's time.
	 */
	private void createLessonPlanMessage(final XueDB xueDB,final Message m){
		Message queryMessageLessonInfoByLessonID = xueDB.queryMessageLessonInfoByLessonID(m.getObjectID());
		if(queryMessageLessonInfoByLessonID == null){
			getOnlinePaike(m, new OnRequestListener() {
				
				@Override
				public void onResponse(String response) {
					try {
						Message msg = new Message();
						msg.setObjectType(1);
						// The ID is the hash of objectID, fromUser and toUser joined as text, so
						// the same triple always maps to the same ID. For example, 12, 5 and 7
						// give "1257".hashCode() = 1509507.
						int id = (m.getObjectID()+"" + m.getFromUser() + "" + m.getToUser()).hashCode();
						msg.setID(id);
						msg.setObjectID(m.getObjectID());
						msg.setExpandInfo(response);
						msg.setFromUser(m.getFromUser());
						msg.setToUser(m.getToUser());
						msg.setCreateTime(m.getCreateTime());
						msg.setTopEndTime(m.getTopEndTime());
						xueDB.createOrUpdateMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onErrorResponse(String error) {
					
				}
			});
		}else{
			//比较
			compareLessonTime(xueDB,m);
		}
	}
	
	private void getOnlinePaike(Message m,OnRequestListener listener){
		// Uses the account token, not a student token.
		String url = String.format("https://api.service.example/plan/GetLessonPlanClassTime?id=%1$s&accessToken=%2$s", m.getObjectID(), Account.getInstance().getToken());
		HttpClientHelper http = new HttpClientHelper(listener);
		http.getStringByGet(url);
	}
	
	/**
	 * Rereads the stored record. If compareTime(new, saved) is positive, it replaces the record's
	 * creation time with the message's time and saves the record.
	 */
	private void compareLessonTime(XueDB xueDB,Message m){
		Message queryMessageByLessonID = xueDB.queryMessageLessonInfoByLessonID(m.getObjectID());
		if(queryMessageByLessonID != null){
			String createTime = m.getCreateTime();
			String savedCreateTime = queryMessageByLessonID.getCreateTime();
			int compareTime = CoreTimeUtil.compareTime(createTime, savedCreateTime);
			if(compareTime > 0){
				queryMessageByLessonID.setCreateTime(createTime);
				xueDB.createOrUpdateMessage(queryMessageByLessonID);
			}
		}
	}
	
	
	/**
	 * Builds the GET URL for one token with URL-encoded dates. An encoding failure returns an
	 * empty string.
	 */
	private String getRefreshParam(String[] times,String token){
		String format = "";
		try {
			String msgType = "0";
			String isRead = "-1";
			String msgObjectType = "0";
			String beginDate = URLEncoder.encode(times[0], "utf-8");
			String endDate = URLEncoder.encode(times[1], "utf-8");
			format = String.format("https://api.service.example/msg/getparentsmsg?msgType=%1$s&isRead=%2$s&msgObjectType=%3$s&beginDate=%4$s&endDate=%5$s&accessToken=%6$s",
					msgType,isRead,msgObjectType,beginDate,endDate,token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format;
	}
	
	/**
	 * The window runs from the stored refresh start up to the current time, or from
	 * CoreTimeUtil.getTimeMinus(60) when no start is stored. Keys are formatted with the account's
	 * load-time data, so each account keeps its own bounds.
	 */
	private String[] getRefreshTimes(){
		String[] times = new String[2];
		CoreTimeUtil time = new CoreTimeUtil();
		String currentTime = time.getCurrentTime();
		String startTime = CoreSPUtil.getInstance(context).getString(String.format(SPKey.loadStartTime,Account.getInstance().getLoadTimeData()));
		if(!TextUtils.isEmpty(startTime)){
			times[0] = startTime;
			times[1] = currentTime;
		}else{
			String timeMinus = CoreTimeUtil.getTimeMinus(60);
			times[0] = timeMinus;
			times[1] = currentTime;
		}
		return times;
	}
	
	/**
	 * The window ends at the stored load-more end, falling back to the stored refresh start and
	 * then to the current time. It begins at getTimeStrMinus(end, 60).
	 */
	private String[] getLoadMoreTimes(){
		String startTime = CoreSPUtil.getInstance(context).getString(String.format(SPKey.loadEndTime,Account.getInstance().getLoadTimeData()));
		if(TextUtils.isEmpty(startTime)){
			startTime = CoreSPUtil.getInstance(context).getString(String.format(SPKey.loadStartTime,Account.getInstance().getLoadTimeData()));
		}
		if(TextUtils.isEmpty(startTime)){
			startTime = CoreTimeUtil.getCurrentTime();
		}
		String[] times = new String[2];
		CoreTimeUtil time = new CoreTimeUtil();
		String endTime = time.getTimeStrMinus(startTime, 60);
		times[0] = endTime;
		times[1] = startTime;
		return times;
	}
	
	class MessageLoadListener implements OnRequestListener{

		@Override
		public void onResponse(String response) {
			try {
				Gson g = new Gson();
				// A reply Gson cannot parse, or one that parses to null such as an empty body,
				// throws and is caught. Such a reply neither saves messages nor sets loadDataAble.
				MessageResult fromJson = g.fromJson(response, MessageResult.class);
				List<Message> dataList = fromJson.getDataList();
				saveMessage(dataList);
				if(dataList != null && dataList.size() > 0){
					loadDataAble = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(String error) {
			
		}
		
	}

	/**
	 * Each thread sends one request for its token, using the window held in loadTimes when the
	 * thread runs.
	 */
	class MessageThread extends Thread {
		private String token;

		public MessageThread(String token) {
			this.token = token;
		}
		
		@Override
		public void run() {
			super.run();
			try {
				HttpClientHelper http = new HttpClientHelper(new MessageLoadListener()); 
				http.getStringByGet(getRefreshParam(loadTimes, token));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
}
