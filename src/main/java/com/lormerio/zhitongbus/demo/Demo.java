package com.lormerio.zhitongbus.demo;

import android.content.Context;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.entity.Message;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 体验模式：开关和本地演示数据（assets/demo/）
 */
public class Demo {
	private static boolean demo = false;
	private static Demo instance;
	private Context context;

	private Demo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized Demo getInstance(Context context) {
		if (instance == null) {
			instance = new Demo(context);
		}
		return instance;
	}

	public static boolean isDemo() {
		return demo;
	}

	public static void setDemo(boolean isDemo) {
		demo = isDemo;
	}

	/**
	 * 演示用的老师列表（Teacher数组的JSON）
	 */
	public String getTeacherList() {
		return readAsset("demo/teachers.json");
	}

	/**
	 * 演示用的知识点优劣（OutlinePR数组的JSON）
	 */
	public String getOutlinePr() {
		return readAsset("demo/outline_pr.json");
	}

	private String readAsset(String name) {
		try {
			return CoreTextUtil.fileToText(context.getAssets().open(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 时间轴排序：有效的置顶消息在前，其余按创建时间从新到旧（与XueDB.queryLastMessage一致）
	 */
	public void sortMessage(List<Message> messages) {
		final String now = CoreTimeUtil.getCurrentTime();
		Collections.sort(messages, new Comparator<Message>() {
			@Override
			public int compare(Message lhs, Message rhs) {
				boolean lTop = isTop(lhs, now);
				boolean rTop = isTop(rhs, now);
				if (lTop != rTop) {
					return lTop ? -1 : 1;
				}
				return text(rhs.getCreateTime()).compareTo(text(lhs.getCreateTime()));
			}
		});
	}

	private boolean isTop(Message m, String now) {
		return m.getIsTop() > 0 && text(m.getTopEndTime()).compareTo(now) > 0;
	}

	private String text(String time) {
		return time == null ? "" : time;
	}
}
