/*
 * Stand-in for the app's user-centre server (a student's teachers, the parent's chats with the
 * teachers, the parent's coupon), which can't be had here. Answers from the tables teachers,
 * msgcontent and coupons (stubs/data).
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class UserApi {

	private UserApi() {
	}

	public static void register() {
		// the teachers of the student whose token is given: [Teacher]
		StubServer.route("/user/getmyteacher", req -> {
			JsonObject student = req.user();
			if (student == null) {
				return null;
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.table("teachers")) {
				JsonObject teacher = e.getAsJsonObject().deepCopy();
				if (teacher.remove("students").getAsJsonArray().contains(student.get("userID"))) {
					out.add(teacher);
				}
			}
			return out;
		});

		// the parent's messages with teachers (sent or received): [MsgContent]
		StubServer.route("/msg/getmsgcontent", req -> {
			JsonObject parent = req.user();
			if (parent == null) {
				return null;
			}
			String id = parent.get("userID").getAsString();
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.table("msgcontent")) {
				JsonObject msg = e.getAsJsonObject();
				if (id.equals(msg.get("FromUser").getAsString()) || id.equals(msg.get("ToUser").getAsString())) {
					out.add(msg);
				}
			}
			return out;
		});

		// {result, msg}: msg is the parent's coupon code, or why there is none
		StubServer.route("/user/existyouhui", req -> {
			JsonObject parent = req.user();
			JsonObject out = new JsonObject();
			JsonObject coupon = parent == null ? null : StubServer.find("coupons", "userID", parent.get("userID").getAsString());
			out.addProperty("result", coupon != null);
			out.addProperty("msg", coupon != null ? coupon.get("code").getAsString() : "没有优惠券");
			return out;
		});
	}
}
