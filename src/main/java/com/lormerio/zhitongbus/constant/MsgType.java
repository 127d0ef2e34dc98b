package com.lormerio.zhitongbus.constant;

import java.util.Arrays;
import java.util.List;

/**
 * Groups of message ObjectType values used in XueDB queries.
 */
public class MsgType {
	/**
	 * 时间轴上显示的全部类型
	 */
	public static List<Integer> getTypes() {
		return Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 22, 30, 31, 32, 33, 34, 41, 888, 999);
	}

	/**
	 * 课程的其他通知：2上课、3下课、4评价、5作业
	 */
	public static List<Integer> getLessonOthers() {
		return Arrays.asList(2, 3, 4, 5);
	}

	/**
	 * 排课及课程相关的全部类型
	 */
	public static List<Integer> getLessons() {
		return Arrays.asList(1, 2, 3, 4, 5);
	}
}
