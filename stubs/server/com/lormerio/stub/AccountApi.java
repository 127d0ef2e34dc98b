/*
 * Stand-in for the app's account server (login, the parent's profile and children, binding),
 * which can't be had here. Answers from the users table (stubs/data/users.json).
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AccountApi {

	/** Profile keys sent to the app: the field names of entity.User. */
	private static final String[] USER_KEYS = { "userID", "username", "realname", "screenname", "sex",
			"picture", "province", "city", "email", "phone", "gradeID", "tempid" };

	/** Fields that /user/updatestudent may change: request key, users key. */
	private static final String[][] UPDATES = { { "Sex", "sex" }, { "Province", "province" },
			{ "City", "city" }, { "RealName", "realname" }, { "Email", "email" }, { "Picture", "picture" } };

	private AccountApi() {
	}

	public static void register() {
		StubServer.route("/oauth2/login", req -> {
			JsonObject user = StubServer.find("users", "username", req.get("username"));
			JsonObject out = new JsonObject();
			if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
				out.addProperty("openId", "");
				out.addProperty("accessToken", "");
				out.addProperty("msg", "用户名或密码错误");
			} else {
				out.addProperty("openId", user.get("userID").getAsString());
				out.addProperty("accessToken", user.get("token").getAsString());
				out.addProperty("msg", "登录成功");
			}
			return out;
		});

		// [{AccessToken, UserInfo}] of the parent's children
		StubServer.route("/user/getmychild", req -> {
			JsonObject parent = req.user();
			if (parent == null) {
				return null;
			}
			JsonArray out = new JsonArray();
			for (JsonElement id : children(parent)) {
				JsonObject child = StubServer.find("users", "userID", id.getAsString());
				if (child != null) {
					JsonObject bind = new JsonObject();
					bind.addProperty("AccessToken", child.get("token").getAsString());
					bind.add("UserInfo", userInfo(child));
					out.add(bind);
				}
			}
			return out;
		});

		StubServer.route("/user/getuserinfo", req -> {
			JsonObject user = req.user();
			return user == null ? null : userInfo(user);
		});

		StubServer.route("/user/updatestudent", req -> {
			JsonObject user = req.user();
			if (user == null || !user.get("userID").getAsString().equals(req.get("UserID"))) {
				return StubServer.result(false, "没有权限修改");
			}
			for (String[] u : UPDATES) {
				if (req.get(u[0]) != null) {
					user.addProperty(u[1], req.get(u[0]));
				}
			}
			if (req.get("GradeID") != null) {
				user.addProperty("gradeID", req.getInt("GradeID", 0));
			}
			return StubServer.result(true, "更新成功");
		});

		// one student whose username or phone is the given text; unknown: empty answer
		StubServer.route("/user/searchuserbyusername", req -> {
			String name = req.get("username");
			if (req.user() == null || name == null) {
				return "";
			}
			for (JsonElement e : StubServer.table("users")) {
				JsonObject s = e.getAsJsonObject();
				if (isStudent(s) && (name.equals(text(s, "username")) || name.equals(text(s, "phone")))) {
					JsonObject out = new JsonObject();
					out.addProperty("UserID", s.get("userID").getAsInt());
					out.addProperty("RealName", text(s, "realname"));
					out.addProperty("Tel", text(s, "phone"));
					out.addProperty("Sex", text(s, "sex"));
					out.addProperty("GradeName", text(s, "gradeName"));
					out.addProperty("Picture", text(s, "picture"));
					return out;
				}
			}
			return "";
		});

		// Type 0: Student is a username, 1: a user id
		StubServer.route("/user/bindstudent", req -> {
			JsonObject parent = req.user();
			if (parent == null) {
				return StubServer.result(false, "请重新登录");
			}
			String field = req.getInt("Type", 0) == 1 ? "userID" : "username";
			JsonObject student = StubServer.find("users", field, req.get("Student"));
			if (student == null || !isStudent(student)) {
				return StubServer.result(false, "没有找到这个学员");
			}
			JsonArray children = children(parent);
			if (children.contains(student.get("userID"))) {
				return StubServer.result(false, "已经绑定过这个孩子");
			}
			children.add(student.get("userID").getAsInt());
			return StubServer.result(true, "绑定成功");
		});

		StubServer.route("/user/unbindstudent", req -> {
			JsonObject parent = req.user();
			if (parent == null) {
				return StubServer.result(false, "请重新登录");
			}
			JsonArray children = children(parent);
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).getAsString().equals(req.get("StudentID"))) {
					children.remove(i);
					return StubServer.result(true, "解除绑定成功");
				}
			}
			return StubServer.result(false, "没有绑定这个孩子");
		});
	}

	private static JsonArray children(JsonObject parent) {
		if (!parent.has("children")) {
			parent.add("children", new JsonArray());
		}
		return parent.getAsJsonArray("children");
	}

	private static JsonObject userInfo(JsonObject row) {
		JsonObject info = new JsonObject();
		for (String key : USER_KEYS) {
			if (row.has(key)) {
				info.add(key, row.get(key));
			}
		}
		return info;
	}

	private static boolean isStudent(JsonObject row) {
		return "student".equals(text(row, "role"));
	}

	private static String text(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
	}
}
