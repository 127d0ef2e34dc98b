/*
 * Stand-in for the app's report server (the monthly report), which can't be had here. It computes
 * a child's PR figures and outline lists from the stored results (stubs/data/results.json: one row
 * per child, month, subject and outline with the questions asked and those answered right; the
 * month is given as months before this one, GMT+8, so that the seed stays near today's reports).
 * The window is begindate <= month < enddate (yyyyMM); subjectid 0 means every subject.
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ReportApi {

	/** An outline with at least this PR is a strength (good), below it a point to improve (bad). */
	private static final int GOOD_PR = 50;

	private static final ZoneId ZONE = ZoneId.of("GMT+8");

	private ReportApi() {
	}

	public static void register() {
		// [{SubjectID, SubjectName, PrInfo: [{Year, Month, Pr}]}]: each subject's PR per month
		StubServer.route("/report/getusersubjectprs", req -> {
			List<JsonObject> rows = results(req);
			if (rows == null) {
				return null;
			}
			JsonArray out = new JsonArray();
			for (List<JsonObject> subject : group(rows, "subjectID").values()) {
				JsonObject spr = subject(subject.get(0));
				JsonArray prInfo = new JsonArray();
				for (List<JsonObject> month : group(subject, "month").values()) {
					String ym = month.get(0).get("month").getAsString();
					JsonObject info = new JsonObject();
					info.addProperty("Year", Integer.parseInt(ym.substring(0, 4)));
					info.addProperty("Month", Integer.parseInt(ym.substring(4, 6)));
					info.addProperty("Pr", (int) pr(month));
					prInfo.add(info);
				}
				spr.add("PrInfo", prInfo);
				out.add(spr);
			}
			return out;
		});

		// [{SubjectID, GoodOutlines, BadOutlines}], outlines [{OutlineID, OutlineName, QuestionCount, Pr}]
		StubServer.route("/report/getusersubjectgoodandbadoutlineprs", req -> {
			List<JsonObject> rows = results(req);
			if (rows == null) {
				return null;
			}
			JsonArray out = new JsonArray();
			for (List<JsonObject> subject : group(rows, "subjectID").values()) {
				List<JsonObject> good = new ArrayList<>();
				List<JsonObject> bad = new ArrayList<>();
				for (List<JsonObject> outline : group(subject, "outlineID").values()) {
					JsonObject info = new JsonObject();
					info.add("OutlineID", outline.get(0).get("outlineID"));
					info.add("OutlineName", outline.get(0).get("outlineName"));
					info.addProperty("QuestionCount", sum(outline, "questions"));
					info.addProperty("Pr", pr(outline));
					(pr(outline) >= GOOD_PR ? good : bad).add(info);
				}
				Comparator<JsonObject> byPr = Comparator.comparing(o -> o.get("Pr").getAsFloat());
				good.sort(byPr.reversed());
				bad.sort(byPr);
				JsonObject opr = new JsonObject();
				opr.add("SubjectID", subject.get(0).get("subjectID"));
				opr.add("GoodOutlines", array(good));
				opr.add("BadOutlines", array(bad));
				out.add(opr);
			}
			return out;
		});
	}

	/** The asked child's results in the window and subject; null for an unknown token. */
	private static List<JsonObject> results(StubServer.Req req) {
		JsonObject child = req.user();
		if (child == null) {
			return null;
		}
		String begin = String.valueOf(req.get("begindate"));
		String end = String.valueOf(req.get("enddate"));
		int subjectId = req.getInt("subjectid", 0);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : StubServer.rows("results", "userID", child.get("userID").getAsString())) {
			String month = YearMonth.now(ZONE).minusMonths(r.get("monthsAgo").getAsInt())
					.format(DateTimeFormatter.ofPattern("yyyyMM"));
			if (month.compareTo(begin) >= 0 && month.compareTo(end) < 0
					&& (subjectId == 0 || subjectId == r.get("subjectID").getAsInt())) {
				JsonObject row = r.deepCopy();
				row.addProperty("month", month);
				out.add(row);
			}
		}
		return out;
	}

	/** Rows by a field's value, in ascending order of it. */
	private static Map<String, List<JsonObject>> group(List<JsonObject> rows, String field) {
		Map<String, List<JsonObject>> out = new TreeMap<>(
				Comparator.comparing((String s) -> s.length()).thenComparing(s -> s));
		for (JsonObject r : rows) {
			out.computeIfAbsent(r.get(field).getAsString(), k -> new ArrayList<>()).add(r);
		}
		return out;
	}

	private static JsonObject subject(JsonObject row) {
		JsonObject out = new JsonObject();
		out.add("SubjectID", row.get("subjectID"));
		out.add("SubjectName", row.get("subjectName"));
		return out;
	}

	/** Percent of the questions answered right, whole numbers. */
	private static float pr(List<JsonObject> rows) {
		int questions = sum(rows, "questions");
		return questions == 0 ? 0 : sum(rows, "right") * 100 / questions;
	}

	private static int sum(List<JsonObject> rows, String field) {
		int sum = 0;
		for (JsonObject r : rows) {
			sum += r.get(field).getAsInt();
		}
		return sum;
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject r : rows) {
			out.add(r);
		}
		return out;
	}
}
