/*
 * Loads a student's outline report for a given time, first from the shared-preferences cache (or
 * demo data) and then from the server. start() calls cache(), which parses any stored reply with
 * ParserOutlinePR and reports it to the listener. start() then sends a GET for a window built by
 * getTimes() around the given time, using the student's own token. A successful reply is stored
 * under a key formatted from the student ID and time before the listener is told, so the next call
 * finds it in the cache.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;
import android.text.TextUtils;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserOutlinePR;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.listener.OnOutlinePrLoadListener;

public class OutlinePrTask {
	private Context context;
	private OnOutlinePrLoadListener listener;

	public OutlinePrTask(Context context, OnOutlinePrLoadListener listener){
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 先读取缓存，再从网络获取数据
	 */
	public void start(final int studentID,final String time){
		boolean hasCache = cache(studentID,time);
		if(hasCache){
			return;
		}
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {

			@Override
			public void onResponse(String response) {
				ParserOutlinePR parser = new ParserOutlinePR(response);
				boolean success = parser.isSuccess();
				if(success){
					CoreSPUtil.getInstance(context).putString(String.format(SPKey.outline_pr,studentID+"",time),response);
					if(listener != null){
						listener.onSuccess(parser.getOpr());
					}
				}else{
					if(listener != null){
						listener.onFailure("");
					}
				}
			}

			@Override
			public void onErrorResponse(String error) {
				if(listener != null){
					listener.onFailure(error);
				}
			}
		});

		String[] times = getTimes(time);
		Account account = Account.getInstance();
		String token = account.getTokenByStudentID(studentID);
		// subjectid is fixed at 0 here.
		String url = String.format("https://api.service.example/report/getusersubjectgoodandbadoutlineprs?subjectid=%1$s&begindate=%2$s&enddate=%3$s&accesstoken=%4$s",
				0,times[0],times[1],token);
		req.startForGet(url);
	}

	/**
	 * 获取缓存
	 */
	private boolean cache(int studentID,String time){
		String local = CoreSPUtil.getInstance(context).getString(String.format(SPKey.outline_pr,studentID+"",time));
		// In demo mode the demo data replaces whatever was cached.
		if(Demo.isDemo()){
			local = Demo.getInstance(context).getOutlinePr();
		}
		if(!TextUtils.isEmpty(local)){
			ParserOutlinePR parser = new ParserOutlinePR(local);
			boolean success = parser.isSuccess();
			// A cached reply that fails to parse reports onFailure with an empty message.
			if(success){
				if(listener != null){
					listener.onSuccess(parser.getOpr());
				}
			}else{
				if(listener != null){
					listener.onFailure("");
				}
			}
		}

		return false;
	}

	/**
	 * Returns {start, end}: the start comes from CoreTimeUtil.getCurrentYearMonth with offset -5
	 * from time, and the end with offset 1.
	 */
	private String[] getTimes(String time){
		String end = CoreTimeUtil.getCurrentYearMonth(time,1);
		String start = CoreTimeUtil.getCurrentYearMonth(time,-5);
		return new String[]{start,end};
	}
}
