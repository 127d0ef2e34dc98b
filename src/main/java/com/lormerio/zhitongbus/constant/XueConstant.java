/*
 * Holds app-wide constants and two lookups: a message type code to its display title, and an
 * evaluation level of 1–4 to a letter written into a TextView. The client id and secret are sent
 * by the password-recovery tasks.
 */
package com.lormerio.zhitongbus.constant;

import android.widget.TextView;

public class XueConstant {
	/** 每页消息条数 */
	public static final int PAGE_SIZE = 20;
	/** OAuth client */
	public static final int client_id = 10001;
	public static final String client_secret = "zhitongbus-client-secret";

	/**
	 * 消息类型对应的标题，未知类型返回""
	 */
	public static String getTitleType(int objectType) {
		switch (objectType) {
		case 1:
			return "排课通知";
		case 2:
			return "上课点名";
		case 3:
			return "课堂作业";
		case 4:
			return "课堂评价";
		case 5:
			return "课后作业";
		case 6:
			return "学习月报";
		case 7:
			return "自主学习";
		case 8:
		// Types 8 and 22 fall through to the same title, so both show as the same kind of report.
		case 22:
			return "学习周报";
		case 9:
			return "学科试卷";
		case 10:
			return "学习预警";
		case 30:
			return "教育动态";
		case 31:
			return "亲子活动";
		case 32:
			return "教育方法";
		case 33:
			return "校园公告";
		case 34:
			return "校园通知";
		case 41:
			return "名校试卷";
		case 888:
			return "提醒";
		case 999:
			return "欢迎";
		// Any unlisted code, including 0 or a negative number, gives an empty title rather than
		// null, so callers can put it on a view directly.
		default:
			return "";
		}
	}

	/**
	 * 评价等级 1-4 显示为 A-D，其他值清空
	 */
	public static void allLevelToABC(TextView tv, int allLevel) {
		// Starts empty so that a level outside 1–4, e.g. 0 or 5, matches no case and clears the
		// view instead of leaving an old letter there.
		String level = "";
		switch (allLevel) {
		case 1:
			level = "A";
			break;
		case 2:
			level = "B";
			break;
		case 3:
			level = "C";
			break;
		case 4:
			level = "D";
			break;
		}
		tv.setText(level);
	}
}
