/*
 * Stand-in for the app's message server (the timeline's messages, their read marks, the
 * new-message summary and a lesson's class time), which can't be had here. Answers from the
 * tables messages and classtimes (stubs/data). Seed rows give their dates as days before today
 * (daysAgo + time, GMT+8, the zone the app reads server dates in), so they stay inside the
 * app's 60-day window; topDays pins a message for that many days from now.
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MessageApi {

	private static final ZoneId ZONE = ZoneId.of("GMT+8");
	private static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Names of the message types in the new-message summary. */
	private static final Map<Integer, String> NAMES = new TreeMap<>();

	static {
		NAMES.put(1, "排课通知");
		NAMES.put(2, "上课点名");
		NAMES.put(3, "课堂作业");
		NAMES.put(4, "课堂评价");
		NAMES.put(5, "课后作业");
		NAMES.put(6, "学习月报");
		NAMES.put(7, "自主学习");
		NAMES.put(30, "教育动态");
		NAMES.put(31, "亲子活动");
		NAMES.put(32, "教育方法");
		NAMES.put(41, "名校试卷");
	}

	private MessageApi() {
	}

	public static void register() {
		// {DataList:[Message]} of the token's user (a child's token: the child's; the parent's: the parent's own)
		StubServer.route("/msg/getparentsmsg", req -> {
			JsonObject user = req.user();
			JsonObject out = new JsonObject();
			if (user == null) {
				out.addProperty("msg", "accessToken无效");
				return out;
			}
			int msgType = req.getInt("msgType", 0);
			int isRead = req.getInt("isRead", -1);
			int objectType = req.getInt("msgObjectType", 0);
			String begin = req.get("beginDate");
			String end = req.get("endDate");
			JsonArray list = new JsonArray();
			for (JsonObject row : StubServer.rows("messages", "ToUser", user.get("userID").getAsString())) {
				String time = createTime(row).format(TEXT);
				boolean read = row.get("IsRead").getAsBoolean();
				if ((msgType == 0 || msgType == row.get("MsgType").getAsInt())
						&& (isRead == -1 || (isRead == 1) == read)
						&& (objectType == 0 || objectType == row.get("ObjectType").getAsInt())
						&& (begin == null || time.compareTo(begin) >= 0)
						&& (end == null || time.compareTo(end) <= 0)) {
					list.add(message(row));
				}
			}
			out.add("DataList", list);
			return out;
		});

		// {LessonPlanID, SubjectID, StartTime, EndTime} of a lesson
		StubServer.route("/plan/GetLessonPlanClassTime", req -> {
			if (req.user() == null) {
				return null;
			}
			JsonObject row = StubServer.find("classtimes", "LessonPlanID", req.get("id"));
			return row == null ? null : classTime(row);
		});

		// [HaveMsg] per message type: the unread messages of the user and the user's children
		StubServer.route("/msg/getparentmsgstat", req -> {
			JsonObject user = req.user();
			if (user == null) {
				return null;
			}
			Map<Integer, JsonObject> stat = new TreeMap<>();
			for (String to : family(user)) {
				for (JsonObject row : StubServer.rows("messages", "ToUser", to)) {
					int type = row.get("ObjectType").getAsInt();
					if (!row.get("IsRead").getAsBoolean()) {
						JsonObject s = stat.get(type);
						if (s == null) {
							s = new JsonObject();
							s.addProperty("ObjectName", NAMES.get(type));
							s.addProperty("Counts", 0);
							s.addProperty("MsgType", row.get("MsgType").getAsInt());
							s.addProperty("ObjectTypeID", type);
							stat.put(type, s);
						}
						s.addProperty("Counts", s.get("Counts").getAsInt() + 1);
					}
				}
			}
			JsonArray out = new JsonArray();
			stat.values().forEach(out::add);
			return out;
		});

		// marks a message of the user or of the user's children read
		StubServer.route("/msg/readmodify", req -> {
			JsonObject user = req.user();
			JsonObject row = StubServer.find("messages", "ID", req.get("id"));
			JsonObject out = new JsonObject();
			if (user == null || row == null || !family(user).contains(row.get("ToUser").getAsString())) {
				out.addProperty("result", false);
				out.addProperty("msg", "没有这条消息");
				return out;
			}
			row.addProperty("IsRead", true);
			out.addProperty("result", true);
			out.addProperty("msg", "ok");
			return out;
		});
	}

	/** The user's id and the ids of the user's children. */
	private static List<String> family(JsonObject user) {
		List<String> ids = new ArrayList<>();
		ids.add(user.get("userID").getAsString());
		if (user.has("children")) {
			for (JsonElement id : user.getAsJsonArray("children")) {
				ids.add(id.getAsString());
			}
		}
		return ids;
	}

	/** A message as the app's parser reads it: dates as /Date(ms+0800)/. */
	private static JsonObject message(JsonObject row) {
		JsonObject m = row.deepCopy();
		m.remove("daysAgo");
		m.remove("time");
		m.remove("topDays");
		m.addProperty("CreateTime", jsDate(createTime(row)));
		if (row.has("topDays")) {
			m.addProperty("TopEndTime", jsDate(LocalDateTime.now(ZONE).plusDays(row.get("topDays").getAsInt())));
		}
		// 排课通知: the lesson's class time, as plan/GetLessonPlanClassTime gives it
		if (row.get("ObjectType").getAsInt() == 1) {
			JsonObject lesson = StubServer.find("classtimes", "LessonPlanID", row.get("ObjectID").getAsInt());
			if (lesson != null) {
				JsonObject time = classTime(lesson);
				m.addProperty("ExpandInfo", time.toString());
				m.addProperty("lesson_time", time.get("StartTime").getAsString());
			}
		}
		return m;
	}

	private static JsonObject classTime(JsonObject row) {
		LocalDate day = LocalDate.now(ZONE).minusDays(row.get("daysAgo").getAsInt());
		JsonObject out = new JsonObject();
		out.addProperty("LessonPlanID", row.get("LessonPlanID").getAsInt());
		out.addProperty("SubjectID", row.get("SubjectID").getAsInt());
		out.addProperty("StartTime", day.atTime(LocalTime.parse(row.get("start").getAsString())).format(TEXT));
		out.addProperty("EndTime", day.atTime(LocalTime.parse(row.get("end").getAsString())).format(TEXT));
		return out;
	}

	private static LocalDateTime createTime(JsonObject row) {
		return LocalDate.now(ZONE).minusDays(row.get("daysAgo").getAsInt())
				.atTime(LocalTime.parse(row.get("time").getAsString()));
	}

	private static String jsDate(LocalDateTime time) {
		return "/Date(" + time.atZone(ZONE).toInstant().toEpochMilli() + "+0800)/";
	}
}
