/*
 * Stand-in for the app's paper-sharing server, which can't be had here: a parent shares a
 * school paper (名校试卷) with one of the children bound to it; the share is kept in the table
 * "shares" (StudentID, PaperID, SubjectID, ParentID) and logged.
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ShareApi {

	private ShareApi() {
	}

	public static void register() {
		StubServer.route("/msg/sharepaper", req -> {
			JsonObject parent = req.user();
			if (parent == null) {
				return StubServer.result(false, "请重新登录");
			}
			String student = req.get("StudentID");
			boolean bound = false;
			JsonArray children = parent.has("children") ? parent.getAsJsonArray("children") : new JsonArray();
			for (JsonElement id : children) {
				bound |= id.getAsString().equals(student);
			}
			if (!bound) {
				return StubServer.result(false, "没有绑定这个孩子");
			}
			JsonObject share = new JsonObject();
			share.addProperty("StudentID", Integer.parseInt(student));
			share.addProperty("PaperID", req.get("PaperID"));
			share.addProperty("SubjectID", req.get("SubjectID"));
			share.addProperty("ParentID", parent.get("userID").getAsInt());
			StubServer.table("shares").add(share);
			StubServer.log("share paper " + req.get("PaperID") + " subject " + req.get("SubjectID") + " to " + student);
			return StubServer.result(true, "分享成功");
		});
	}
}
