/*
 * Stand-in for the app's settings server (push switches, logout from push, complaints), which can't
 * be had here. Keeps the switches in table pushset and the complaints in table complaint.
 */
package com.lormerio.stub;

import com.google.gson.JsonObject;

public final class SettingApi {

	private static final String[] SWITCHES = { "IsReceive", "IsSound", "IsShake" };

	private SettingApi() {
	}

	public static void register() {
		// the parent's switches; asking for them (at login) makes this device a push user again
		StubServer.route("/msg/GetPushSet", req -> {
			JsonObject row = pushSet(req.user());
			if (row != null) {
				row.addProperty("Online", true);
			}
			return row;
		});

		// not a JSON object when it fails (the app's ParserPushSetting)
		StubServer.route("/msg/SavePushSet", req -> {
			JsonObject row = pushSet(req.user());
			if (row == null) {
				return "";
			}
			for (String key : SWITCHES) {
				row.addProperty(key, req.getInt(key, row.get(key).getAsInt()));
			}
			return row;
		});

		StubServer.route("/msg/ExitPushUser", req -> {
			JsonObject row = pushSet(req.user());
			if (row == null) {
				return StubServer.result(false, "请重新登录");
			}
			row.addProperty("Online", false);
			return StubServer.result(true, "已退出");
		});

		// answers {ID} as msg/send does, or {errormsg}
		StubServer.route("/msg/tousu", req -> {
			JsonObject user = req.user();
			String content = req.get("content");
			JsonObject out = new JsonObject();
			if (user == null) {
				out.addProperty("errormsg", "请重新登录");
			} else if (content == null || content.trim().isEmpty()) {
				out.addProperty("errormsg", "内容为空");
			} else {
				JsonObject row = new JsonObject();
				row.addProperty("ID", StubServer.nextId("complaint", "ID"));
				row.addProperty("UserID", user.get("userID").getAsInt());
				row.addProperty("Content", content);
				StubServer.table("complaint").add(row);
				StubServer.log("tousu " + row.get("UserID") + " " + content);
				out.addProperty("ID", row.get("ID").getAsInt());
			}
			return out;
		});
	}

	/** The user's row of pushset, made with every switch on when there is none. */
	private static JsonObject pushSet(JsonObject user) {
		if (user == null) {
			return null;
		}
		JsonObject row = StubServer.find("pushset", "UserID", user.get("userID").getAsString());
		if (row == null) {
			row = new JsonObject();
			row.addProperty("UserID", user.get("userID").getAsInt());
			row.addProperty("DeviceType", 3);
			row.addProperty("ProductID", 3);
			for (String key : SWITCHES) {
				row.addProperty(key, 1);
			}
			StubServer.table("pushset").add(row);
		}
		return row;
	}
}
