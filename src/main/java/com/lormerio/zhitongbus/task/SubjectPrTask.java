/*
 * Loads per-subject accuracy figures for a student's monthly report chart, either from local demo
 * data or from the server. In demo mode start() parses the demo string and returns at once.
 * Otherwise it builds a month range around the given time, looks up that student's token, and
 * sends a GET whose reply ParserSubjectPR turns into the listener's data.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserSubjectPR;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.listener.OnSubjectPrLoadListener;

/**
 * 各科目六个月的正确率（月报告柱状图）
 */
public class SubjectPrTask {
	private Context context;
	private OnSubjectPrLoadListener listener;

	public SubjectPrTask(Context context, OnSubjectPrLoadListener listener){
		this.context = context;
		this.listener = listener;
	}

	public void start(int studentID, String time){
		// 体验模式用本地的演示数据
		if(Demo.isDemo()){
			// If the demo data does not parse as success, no callback is made.
			ParserSubjectPR parser = new ParserSubjectPR(Demo.getInstance(context).getSubjectPr());
			if(parser.isSuccess() && listener != null){
				listener.onSuccess(parser.getSpr());
			}
			return;
		}
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {

			@Override
			public void onResponse(String response) {
				ParserSubjectPR parser = new ParserSubjectPR(response);
				if(parser.isSuccess()){
					if(listener != null){
						listener.onSuccess(parser.getSpr());
					}
				}else{
					if(listener != null){
						// A parse failure reports an empty message, unlike a request error, which
						// passes the error text.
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

		// Month offsets +1 and -5 from time, as computed by CoreTimeUtil, give the end and begin
		// dates of the range.
		String end = CoreTimeUtil.getCurrentYearMonth(time,1);
		String start = CoreTimeUtil.getCurrentYearMonth(time,-5);
		String token = Account.getInstance().getTokenByStudentID(studentID);
		String url = String.format("https://api.service.example/report/getusersubjectprs?subjectid=%1$s&begindate=%2$s&enddate=%3$s&accesstoken=%4$s",
				0,start,end,token);
		req.startForGet(url);
	}
}
