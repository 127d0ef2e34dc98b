/*
 * Maps a message type code and a read flag to a drawable id for a message icon. When rerad is 1
 * the gray variant is used; any other value gets the coloured one.
 */
package com.lormerio.zhitongbus.utils;

import com.lormerio.zhitongbus.R;

public class MsgItemIcon {
	/**
	 * 1--无类型
	 * 2--通知公告
	 * 3--课堂作业
	 * 4--课堂评价
	 * 5--课后作业
	 * 6--学习月报
	 * 7--学习日报
	 * 8--学习周报
	 * 30--教育动态
	 * 31--亲子活动
	 * 32--教育方法
	 * 33--校园公告
	 * 34--校园通知
	 * 
	 * @param Type
	 *            消息类型
	 * @param rerad
	 *            1表示已读
	 * @return
	 */
	public int logo(int Type,int rerad) {
		// Stays 0 for any type code not listed in the switch below.
		int logo = 0;
		if (rerad == 1) {
			// Several codes share an icon: 1 and 2 use the bell, 3 and 5 homework, 8 and 22 weeks,
			// and 33, 34, 888 and 999 notice. The unread switch lists the same codes, so a code
			// added to only one switch would get 0 in the other state.
			switch (Type) {
			case 1:
				logo = R.drawable.msg_icon_belll_gray;
				break;
			case 2:
				logo = R.drawable.msg_icon_belll_gray;
				break;
			case 3:
				logo = R.drawable.msg_icon_homework_gray;
				break;
			case 4:
				logo = R.drawable.msg_icon_evaluation_gray;
				break;
			case 5:
				logo = R.drawable.msg_icon_homework_gray;
				break;
			case 6:
				logo = R.drawable.msg_icon_month_gray;
				break;
			case 7:
				logo = R.drawable.msg_icon_learn_gray;
				break;
			case 8:
				logo = R.drawable.msg_icon_weeks_gray;
				break;
			case 30:
				logo = R.drawable.msg_icon_news_gray;
				break;
			case 31:
				logo = R.drawable.msg_icon_family_gray;
				break;
			case 32:
				logo = R.drawable.msg_icon_methods_gray;
				break;
			case 33:
				logo = R.drawable.msg_icon_notice_gray;
				break;
			case 34:
				logo = R.drawable.msg_icon_notice_gray;
				break;
			case 22:
				logo = R.drawable.msg_icon_weeks_gray;
				break;
			case 41:
				logo = R.drawable.msg_icon_exam_gray;
				break;
			case 999:
				logo = R.drawable.msg_icon_notice_gray;
				break;
			case 888:
				logo = R.drawable.msg_icon_notice_gray;
				break;
			}
		} else {
			switch (Type) {
			case 1:
				logo = R.drawable.msg_icon_belll;
				break;
			case 2:
				logo = R.drawable.msg_icon_belll;
				break;
			case 3:
				logo = R.drawable.msg_icon_homework;
				break;
			case 4:
				logo = R.drawable.msg_icon_evaluation;
				break;
			case 5:
				logo = R.drawable.msg_icon_homework;
				break;
			case 6:
				logo = R.drawable.msg_icon_month;
				break;
			case 7:
				logo = R.drawable.msg_icon_learn;
				break;
			case 8:
				logo = R.drawable.msg_icon_weeks;
				break;
			case 30:
				logo = R.drawable.msg_icon_news;
				break;
			case 31:
				logo = R.drawable.msg_icon_family;
				break;
			case 32:
				logo = R.drawable.msg_icon_methods;
				break;
			case 33:
				logo = R.drawable.msg_icon_notice;
				break;
			case 34:
				logo = R.drawable.msg_icon_notice;
				break;
			case 22:
				logo = R.drawable.msg_icon_weeks;
				break;
			case 41:
				logo = R.drawable.msg_icon_exam;
				break;
			case 999:
				logo = R.drawable.msg_icon_notice;
				break;
			case 888:
				logo = R.drawable.msg_icon_notice;
				break;
			}
		}
		
		return logo;
	}

}
