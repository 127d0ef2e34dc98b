/*
 * Shows the result messages of all the account's students in an XListView, first from the local
 * database and then again after a network refresh. setDateAdapter loads the cached page, reports
 * the first row's create time through onLoadLocal, binds the adapter and starts onRefresh. Refresh
 * and load-more each run MessageTask on a worker thread. When its callback fires, another worker
 * queries the database again, stores the rows in a shared field and posts a code to the handler,
 * which changes the list on its own thread. Code 2 replaces the list and reports through
 * onLoadOnline; code 1 appends to it.
 */
package com.lormerio.zhitongbus.activitycontrol;

import android.content.Context;
import android.os.Handler;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.adapters.ResultLineAdapter;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.listener.OnCoverListener;
import com.lormerio.zhitongbus.listener.OnMessageRefreshListener;
import com.lormerio.zhitongbus.task.MessageTask;
import com.lormerio.zhitongbus.view.XListView;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.ArrayList;
import java.util.List;

public class ResultXListViewControl implements XListView.IXListViewListener {

	private Context mContext;
	private XListView xListView;
	private ResultLineAdapter timeLineAdapter;
	private int msgID;
	private XueDB xueDB;
	private String createTimeString;
	/**
	 * Backs the adapter; replaced on refresh and appended to on load-more.
	 */
	private List<Message> currentMessages = null;
	/**
	 * Written by the refresh worker just before it posts code 2, and read by the handler.
	 */
	private List<Message> refreshMessage = null;
	private List<Message> moreMessage = null;
	private OnCoverListener listener;
	private MessageTask messageTask;
	private Object[] studentIDsArray;

	public ResultXListViewControl(Context context, XListView xListView,
			OnCoverListener listener) {
		this.mContext = context;
		this.xListView = xListView;
		xueDB = new XueDB(context);
		this.listener = listener;
		messageTask = new MessageTask(context);
		// Captured once at construction and used for every database query this instance makes.
		studentIDsArray = Account.getInstance().getStudentIDsArray();
	}

	public void setDateAdapter() {
		List<Message> queryLastMessage = null;
		// With no students a toast is shown and no local data is loaded or bound, but a network
		// refresh is still started below.
		if (studentIDsArray != null && studentIDsArray.length > 0) {
			queryLastMessage = xueDB.queryResultMessage(studentIDsArray,
					XueConstant.PAGE_SIZE, 10);
			if (listener != null) {
				String time = "";
				if (queryLastMessage != null && queryLastMessage.size() > 0) {
					// Reports the first row's create time, or an empty string when there are no
					// rows.
					time = queryLastMessage.get(0).getCreateTime();
				}
				listener.onLoadLocal(time);
			}
		} else {
			XueToast.showToast(mContext, "没有学生列表");
		}
		if (queryLastMessage != null && queryLastMessage.size() > 0) {
			int size = queryLastMessage.size();
			// The last row's ID and create time are kept in msgID and createTimeString.
			msgID = queryLastMessage.get(size - 1).getID();
			createTimeString = queryLastMessage.get(size - 1).getCreateTime();
			currentMessages = new ArrayList<Message>();
			currentMessages.addAll(queryLastMessage);
		}
		if (currentMessages != null && currentMessages.size() > 0) {
			timeLineAdapter = new ResultLineAdapter(mContext, currentMessages);
			xListView.setAdapter(timeLineAdapter);
		}
		// Refresh is started here directly, because both pull gestures are turned off next and the
		// user cannot trigger it.
		onRefresh();
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
	}

	public List<Message> getCurrentMessages() {
		return currentMessages;
	}

	public ResultLineAdapter getTimeLineAdapter() {
		return timeLineAdapter;
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The callback starts its own thread for the database query, and results reach the
				// list only through the handler.
				messageTask.refresh(new OnMessageRefreshListener() {

					/**
					 * 执行刷新操作
					 */
					@Override
					public void onRefresh() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<Message> queryLastMessage = xueDB
										.queryResultMessage(studentIDsArray,
												XueConstant.PAGE_SIZE, 10);
								refreshMessage = queryLastMessage;
								handler.sendEmptyMessage(2);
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
								List<Message> queryMessagePlus = xueDB
										.queryResultMessage(studentIDsArray,
												XueConstant.PAGE_SIZE, 10);
								moreMessage = queryMessagePlus;
								handler.sendEmptyMessage(1);
							}

						}).start();
					}
				});
			}
		}).start();
	}

	/**
	 * Built with the no-argument constructor during field setup, so it runs on the looper of the
	 * thread that creates this object; create it on the main thread so adapter changes happen
	 * there.
	 */
	private Handler handler = new Handler() {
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
				if (listener != null) {
					String time = "";
					if (refreshMessage != null && refreshMessage.size() > 0) {
						time = refreshMessage.get(0).getCreateTime();
					}
					listener.onLoadOnline(time);
				}
				break;

			}
		}
	};

	private void initRefreshMessages(List<Message> queryMessagePlus) {
		if (queryMessagePlus != null && queryMessagePlus.size() > 0) {
			int size = queryMessagePlus.size();
			msgID = queryMessagePlus.get(size - 1).getID();
			createTimeString = queryMessagePlus.get(size - 1).getCreateTime();
			// A new list and a new adapter replace the old ones; a null or empty result keeps the
			// current list.
			currentMessages = new ArrayList<Message>();
			currentMessages.addAll(queryMessagePlus);
			timeLineAdapter = new ResultLineAdapter(mContext, currentMessages);
			xListView.setAdapter(timeLineAdapter);
		}
	}

	private void initMoreMessages(List<Message> queryMessagePlus) {
		if (queryMessagePlus != null && queryMessagePlus.size() > 0) {
			int size = queryMessagePlus.size();
			msgID = queryMessagePlus.get(size - 1).getID();
			createTimeString = queryMessagePlus.get(size - 1).getCreateTime();
			// Appends to currentMessages and notifies the existing adapter, or creates one if none
			// was bound yet.
			currentMessages.addAll(queryMessagePlus);
			if (timeLineAdapter != null) {
				timeLineAdapter.notifyDataSetChanged();
			} else {
				timeLineAdapter = new ResultLineAdapter(mContext,
						currentMessages);
				xListView.setAdapter(timeLineAdapter);
			}
		}
	}

	/**
	 * Ends both the header and footer loading indicators and stamps the current time as the last
	 * refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		String time = CoreTimeUtil.getCurrentTime();
		xListView.setRefreshTime(time);
	}
}
