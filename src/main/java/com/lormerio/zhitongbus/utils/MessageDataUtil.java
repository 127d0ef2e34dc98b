/*
 * Parses message payloads into display text. The one-argument constructor turns a JSON string into
 * the json field, which the StartTime, EndTime and SubjectID getters read; most other methods take
 * their own JSON or list argument. Several methods wrap numbers in the red HTML font tags held in
 * two fields. parseParseMonthReport also splits subjects into good and bad lists and appends them
 * to resportGoodBad, so that list grows with each call on the same instance. Most parsers catch
 * exceptions, print them, and return a default such as "", 0, 2 or null.
 */
package com.lormerio.zhitongbus.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.SelfStudyEntity;
import com.lormerio.zhitongbus.entity.SubjectExamEntity;
import com.lormerio.zhitongbus.entity.SubjectKY;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MessageDataUtil {

	/**
	 * Stays null after the no-arg constructor, or when the string is empty or is not a JSON
	 * object. The StartTime getters then catch the resulting exception and return "", and eduNews
	 * returns null.
	 */
	JSONObject json;
	private String result;
	private String fontRedstart = "<font color=\"red\">";
	private String fontRedend = "</font>";
	/**
	 * Gains two entries per parseParseMonthReport call, the good list then the bad list. Good
	 * lists therefore sit at even indexes and bad lists at odd ones.
	 */
	private List<List<SubjectKY>> resportGoodBad = new ArrayList<List<SubjectKY>>();

	public MessageDataUtil(String result) {
		this.result = result;
		if (!TextUtils.isEmpty(result)) {
			try {
				json = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public MessageDataUtil() {
	}

	/**
	 * If json is null or StartTime is missing, the result is "". If the read succeeds but the
	 * conversion throws, the raw StartTime text is returned instead. getDay, getWeekNameChina and
	 * getMonthDay behave the same way.
	 */
	public String getWeekNameEng() {
		String time = "";
		try {
			time = json.getString("StartTime");
			time = CoreTimeUtil.parseWeekDayEng(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	
	public String getDay() {
		String time = "";
		try {
			time = json.getString("StartTime");
			time = CoreTimeUtil.getCurrentDay(time) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getSubjectName() {
		String time = "";
		try {
			// Returns the numeric SubjectID as decimal text, not a name: 3 becomes "3". Returns ""
			// on failure.
			int sid = json.getInt("SubjectID");
			time = sid + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	
	public String getTimeBetween() {
		String time = "";
		try {
			time = json.getString("StartTime");
			// If EndTime is missing, the raw StartTime read above is returned. Otherwise the two
			// hour-minute values are joined with "--".
			String end = json.getString("EndTime");
			time = CoreTimeUtil.getCurrentHourMinute(time) + "--"
					+ CoreTimeUtil.getCurrentHourMinute(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	
	public String getWeekNameChina() {
		String time = "";
		try {
			time = json.getString("StartTime");
			time = CoreTimeUtil.parseWeekDayChina(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getMonthDay() {
		String time = "";
		try {
			time = json.getString("StartTime");
			time = CoreTimeUtil.getCurrentMonthDay(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 获取科目列表
	 * 
	 * @return
	 */
	public List<SubjectKY> getPr(String result) {
		List<SubjectKY> pr = new ArrayList<SubjectKY>();
		Gson gson = new Gson();
		// Malformed JSON throws out of this method because nothing catches it. The empty list
		// created above is replaced by the parsed result.
		pr = gson.fromJson(result, new TypeToken<List<SubjectKY>>() {
		}.getType());
		return pr;
	}

	/**
	 * 获取自主学落的实体类
	 */
	public List<SelfStudyEntity> getSelfStudyEntities(String expandinfo) {
		List<SelfStudyEntity> mss = null;
		try {
			mss = new ArrayList<SelfStudyEntity>();
			Gson g = new Gson();
			// If parsing throws, the empty list assigned above is kept, so malformed input yields
			// an empty list rather than null.
			mss = g.fromJson(expandinfo,
					new TypeToken<List<SelfStudyEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mss;
	}

	/**
	 * Sums right and done counts over all entries and returns them as {right, done}. For example,
	 * entries (done 10, right 8) and (done 5, right 3) give {11, 15}. Empty or unparseable input
	 * gives {0, 0}.
	 */
	public int[] getSelfStudyPercent(String expandinfo) {
		List<SelfStudyEntity> mss = getSelfStudyEntities(expandinfo);
		int DoneCounts = 0;
		int RightCounts = 0;
		if (mss != null && !mss.isEmpty()) {
			for (int i = 0; i < mss.size(); i++) {
				SelfStudyEntity ss = mss.get(i);
				int dc = ss.getDoneCount();
				int rc = ss.getRightCount();
				RightCounts += rc;
				DoneCounts += dc;
			}
		}
		return new int[] { RightCounts, DoneCounts };
	}

	/**
	 * Returns the first subject whose counts equals the largest counts value, or null for a null
	 * or empty list. For example, counts 1, 3, 3 return the second entry.
	 */
	public SubjectKY getMaxCountSubJectKY(List<SubjectKY> spk) {

		if (spk != null && !spk.isEmpty()) {
			SubjectKY myspk = null;
			// Sorts a separate array of counts, so the list itself is not reordered.
			int[] mba = BubbleKYArray(spk);
			int[] sort = sortSubjectKY(mba);
			int maxcount = sort[0];
			for (int i = 0; i < spk.size(); i++) {
				SubjectKY sks = spk.get(i);
				int mc = sks.getCounts();
				if (maxcount == mc) {
					return sks;
				}
			}
			return myspk;
		} else {
			return null;
		}
	}

	/**
	 * 冒泡
	 * 
	 * @param numbs
	 * @return
	 */
	private int[] sortSubjectKY(int[] numbs) {
		// Swaps whenever numbs[i] is at least numbs[j], changing the array in place. This leaves
		// the largest value at index 0, the only slot the caller reads; for example, [1, 3, 2]
		// becomes [3, 2, 1].
		for (int i = 0; i < numbs.length; i++) {
			for (int j = 0; j < numbs.length - 1; j++) {
				if (numbs[i] >= numbs[j]) {
					int temp = numbs[i];
					numbs[i] = numbs[j];
					numbs[j] = temp;
				}
			}
		}
		return numbs;
	}

	private int[] BubbleKYArray(List<SubjectKY> SubjectKY) {
		int size = SubjectKY.size();
		int[] numbs = new int[size];
		for (int i = 0; i < size; i++) {
			numbs[i] = SubjectKY.get(i).getCounts();
		}
		return numbs;
	}

	/**
	 * 处理作业description中的文本
	 * 
	 * @param result
	 * @return
	 */
	public String parseHomeworkText(String result) {
		if (!TextUtils.isEmpty(result)) {
			// Matches up to three digits, an optional dot and up to three more digits followed by
			// %, so "85.5%" matches and a bare "%" does too. Each match is wrapped in the red font
			// tags: "正确率85.5%" becomes "正确率<font color="red">85.5%</font>". Null or empty input is
			// returned unchanged.
			Pattern p = Pattern.compile("[0-9]{0,3}\\.{0,1}[0-9]{0,3}%");
			Matcher m = p.matcher(result);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String group = m.group();
				m.appendReplacement(sb, fontRedstart + group
						+ fontRedend);
			}
			result = m.appendTail(sb).toString();
		}

		return result;
	}

	public List<List<SubjectKY>> getResportGoodBad() {
		return resportGoodBad;
	}

	/**
	 * Treats subjects with pr of 50 or more as good and the rest as bad, then appends a summary to
	 * msg. Two good and one bad give msg + "其中表现较好学科<font color="red">2</font>个,表现较差学科<font
	 * color="red">1</font>个:". With no bad subjects, only ":" follows the good part. A null or
	 * empty list adds just ":".
	 */
	public String parseParseMonthReport(List<SubjectKY> ss, String msg) {
		String good = "其中表现较好学科";
		String bad = "表现较差学科";
		int goodCount = 0;
		int badCount = 0;
		List<SubjectKY> gs = new ArrayList<SubjectKY>();
		List<SubjectKY> bs = new ArrayList<SubjectKY>();
		if (ss != null && ss.size() > 0) {
			for (SubjectKY s : ss) {
				if (s.getPr() >= 50) {
					goodCount++;
					gs.add(s);
				} else {
					badCount++;
					bs.add(s);
				}
			}
		}
		if (goodCount == 0) {
		} else {
			msg = msg + good + fontRedstart + goodCount + fontRedend + "个";
		}
		if (badCount == 0) {
			if (goodCount >= 0) {
				msg = msg + ":";
			}
		} else {
			if (goodCount == 0) {
				msg = msg + bad + fontRedstart + badCount + fontRedend + "个:";
			} else {
				msg = msg + "," + bad + fontRedstart + badCount + fontRedend
						+ "个:";
			}
		}
		resportGoodBad.add(gs);
		resportGoodBad.add(bs);
		return msg;
	}

	/**
	 * Builds a greeting to the parent using the student name looked up from the message's toUser
	 * id. toUser must be numeric, because parseInt throws and nothing catches it. The displayed
	 * rate is 100 minus baifenbi, so baifenbi 20 shows 80%.
	 */
	public String parseParseSelf(Message message, int all, int baifenbi) {
		String text1 = "家长您好,";
		String text2 = "今天一共做了";
		String text3 = "道题,";
		String text4 = "正确率为";

		String toUser = message.getToUser();
		int parseInt = Integer.parseInt(toUser);

		int baifen = 100 - baifenbi;

		String queryStudentNameByStudentID = Account.getInstance()
				.queryStudentNameByStudentID(parseInt);

		String msg = text1 + queryStudentNameByStudentID + text2 + all + text3
				+ text4 + fontRedstart + baifen + fontRedend + "%!";
		return msg;
	}




	public int parseLessonIDByPingjia(String expand) {
		int lessonid = 0;
		try {
			JSONObject json = new JSONObject(expand);
			// Reads the value as text before parsing, so both a number and a numeric string work.
			// Null, missing or non-numeric input leaves 0.
			String LessonPlanID = json.getString("LessonPlanID");
			lessonid = Integer.parseInt(LessonPlanID);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lessonid;
	}

	/**
	 * 用于解析评教消息
	 * 
	 * @param tv_level
	 * @param ResultExpandInfo
	 */
	public void psrseResultExpandInfo(TextView tv_level,
				String ResultExpandInfo) {
		try {
			JSONObject jsonObject = new JSONObject(ResultExpandInfo);
			// isNull is true for a missing key and for a JSON null. In that case tv_level is left
			// unchanged.
			boolean noLevel = jsonObject.isNull("AllLevel");
			if (!noLevel) {
				int allLevel = jsonObject.getInt("AllLevel");
				XueConstant.allLevelToABC(tv_level, allLevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 返回消息中-userid中存储的userid/卡号/非卡号 */
	public int getIDTypeID(String extend) {
		// Stays 2 when extend is null, does not contain the text IDType, or fails to parse.
		// Otherwise the IDType value is returned.
		int isIdType = 2;
		if (extend != null && extend.contains("IDType")) {
			try {
				JSONObject json = new JSONObject(extend);
				isIdType = json.getInt("IDType");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isIdType;
	}

	/**
	 * 用于解析教育动态的消息json
	 * 
	 * @return
	 */
	public String[] eduNews() {
		// Returns {name, picture url}, and ClassName overrides Title when both are present; with
		// neither key both values are "". If either key is present, PicUrl must exist too,
		// otherwise the caught exception leaves null, as a null json does.
		String ClassName;
		String PicUrl;
		String[] s = null;
		try {
			ClassName = "";
			PicUrl = "";
			if (!json.isNull("Title")) {
				ClassName = json.getString("Title");
				PicUrl = json.getString("PicUrl");
			}
			if (!json.isNull("ClassName")) {
				ClassName = json.getString("ClassName");
				PicUrl = json.getString("PicUrl");
			}
			s = new String[] { ClassName, PicUrl };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取学科考试的分析
	 */
	public List<SubjectExamEntity> getSubjectExamList(String result) {
		// Empty input gives null. Malformed JSON throws because nothing catches it.
		List<SubjectExamEntity> SubjectExamList = null;
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			SubjectExamList = gson.fromJson(result,
					new TypeToken<List<SubjectExamEntity>>() {
					}.getType());
		}
		return SubjectExamList;
	}

}
