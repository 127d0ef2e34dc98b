/*
 * Controls the experience mode through a static flag and a singleton that reads sample data from
 * assets/demo. start() parses data.json into DemoData, writes its messages and lessons through
 * XueDB, and puts its parent and students into Account. It then copies the FILES assets into the
 * app's data directory and sets the flag only at the end. The getters return raw JSON assets as
 * text, and sortMessage orders timeline messages with pinned ones first.
 */
package com.lormerio.zhitongbus.demo;

import android.content.Context;

import com.google.gson.Gson;
import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.Student;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 体验模式：开关和本地演示数据（assets/demo/）
 */
public class Demo {
	/**
	 * Static, so isDemo works without an instance. The flag is not saved anywhere and is false
	 * again after the process restarts.
	 */
	private static boolean demo = false;
	private static Demo instance;
	private Context context;
	/** 代码按路径读取的演示文件（教案、资讯图片） */
	private static final String[] FILES = { "xuean/1.png", "news/1.png" };

	private Demo(Context context) {
		// Keeps the application context, so the singleton never holds on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads cannot create two instances. The context from the first
	 * call is the one kept.
	 */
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
	 * 进入体验模式：演示的家长和孩子放进Account（不存数据库，退出后不会自动登录），
	 * 演示的时间轴消息和课程详情写入数据库，演示文件复制到 /data/data/包名/demo/
	 */
	public void start() {
		// Gson fills DemoData by field name, so the JSON keys must be parent, students, messages
		// and lessons.
		DemoData data = new Gson().fromJson(readAsset("demo/data.json"), DemoData.class);
		XueDB db = new XueDB(context);
		for (Message m : data.messages) {
			db.createOrUpdateMessage(m);
		}
		for (LessonPlanInformation l : data.lessons) {
			db.createOrUpdateLessonPlanInformation(l);
		}
		Account.getInstance().setParent(data.parent);
		Account.getInstance().setStudents(data.students);
		// Each path in FILES is copied from assets/demo/ to the same relative path under the data
		// directory.
		for (String name : FILES) {
			copyAsset(name);
		}
		// The flag is set last, so isDemo stays false while the data is still being written.
		setDemo(true);
	}

	/** assets/demo/data.json */
	private static class DemoData {
		Parent parent;
		List<Student> students;
		List<Message> messages;
		List<LessonPlanInformation> lessons;
	}

	private void copyAsset(String name) {
		try {
			// The target mirrors the asset path. For example, xuean/1.png becomes demo/xuean/1.png
			// under the data directory.
			File file = new File(context.getApplicationInfo().dataDir, "demo/" + name);
			// Creates the subfolder first, because FileOutputStream does not create missing
			// directories.
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open("demo/" + name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream. Copying in 4096-byte chunks keeps memory
			// use fixed whatever the image size.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 月报告各科目的正确率（SubjectPR数组的JSON）
	 */
	public String getSubjectPr() {
		return readAsset("demo/subject_pr.json");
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
			// Returns the whole asset as one string. Any failure, such as a missing file, is
			// printed and null is returned.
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
		// Read once, so every comparison in this sort uses the same moment.
		final String now = CoreTimeUtil.getCurrentTime();
		Collections.sort(messages, new Comparator<Message>() {
			@Override
			public int compare(Message lhs, Message rhs) {
				boolean lTop = isTop(lhs, now);
				boolean rTop = isTop(rhs, now);
				// A pinned message comes before an unpinned one, whatever their times.
				if (lTop != rTop) {
					return lTop ? -1 : 1;
				}
				// Comparing rhs with lhs puts later times first. This relies on the time strings
				// sorting as text in the same order as in time.
				return text(rhs.getCreateTime()).compareTo(text(lhs.getCreateTime()));
			}
		});
	}

	private boolean isTop(Message m, String now) {
		// A message counts as pinned only while its end time, compared as text, is after now. An
		// expired pin, or a null end time read as empty, is not pinned.
		return m.getIsTop() > 0 && text(m.getTopEndTime()).compareTo(now) > 0;
	}

	private String text(String time) {
		// Turning null into an empty string keeps compareTo from throwing, and it puts messages
		// with no create time last in newest-first order.
		return time == null ? "" : time;
	}
}
