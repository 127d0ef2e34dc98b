/*
 * Static helpers shared by screens: one opens the lesson table page for all of the account's
 * students, and two mark a message read both locally and on the server.
 */
package com.lormerio.zhitongbus.activitycontrol;

import android.content.Context;
import android.content.Intent;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.activity.LessonTableActivity;
import com.lormerio.zhitongbus.adapters.TimeLineAdapter;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.task.ReadModifyTask;

import java.util.List;

public class SameStep {
	
	public static void toIntentLessonTable(Context context){
		List<Student> students = Account.getInstance().getStudents();
		// Stays null when the account has no students; the activity is still started, with a null
		// extra.
		String urlString =null;
		if(students!=null&&students.size()>0){
			StringBuilder stringBuilder=new StringBuilder();
			for (int i = 0; i < students.size(); i++) {
				stringBuilder.append(students.get(i).getToken()+",");
			}
			String tokenString = stringBuilder.toString();
			// Drops the trailing comma the loop leaves, e.g. tokens a and b give "a,b," and then
			// "a,b".
			tokenString = tokenString.substring(0, tokenString.length()-1);
			urlString= String.format("https://www.tutorbus.example/month/%1$s", tokenString);
		}
		Intent intent=new Intent().setClass(context, LessonTableActivity.class)
		.putExtra("lessontable", urlString);
		context.startActivity(intent);
	}
	/**
	 * 本地将消息设置已读并且发送到服务器，通知服务器设置已读
	 */
	public static void setUnReadStatus(Context context,Message message,TimeLineAdapter timeLineAdapter,XueDB xueDB) {
		// 判断是否为已读
		if (!message.isIsRead()) {
			// Only unread messages go on, so repeated calls don't resend the request; the read
			// flag is set and saved locally before the server task starts.
			message.setIsRead(true);
			xueDB.createOrUpdateMessage(message);
			// Redraws the list so the message shows as read at once.
			timeLineAdapter.notifyDataSetChanged();
			ReadModifyTask readModifyTask=new ReadModifyTask(context, message.getID(),message.getRefferID());
			readModifyTask.start();
		} 
	}
	/**
	 * 本地将消息设置已读并且发送到服务器，通知服务器设置已读
	 */
	public static void setUnReadStatusForResultLine(Context context,Message message,XueDB xueDB) {
		// 判断是否为已读
		if (!message.isIsRead()) {
			// Same steps as setUnReadStatus, but there is no adapter to redraw.
			message.setIsRead(true);
			xueDB.createOrUpdateMessage(message);
			ReadModifyTask readModifyTask=new ReadModifyTask(context, message.getID(),message.getRefferID());
			readModifyTask.start();
		} 
	}
	
}
