/*
 * Stand-in for the app's message server (sending a message: chat with a teacher, feedback;
 * marking a teacher's messages read), which can't be had here. Keeps the messages in the table
 * msgcontent (stubs/data/msgcontent.json), whose keys are the field names of entity.MsgContent.
 */
package com.lormerio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class KidsApi {

	private KidsApi() {
	}

	public static void register() {
		// {touser, content, ispublic, msgtype[, refferid, studentid], accessToken}: the stored message, or {errormsg}
		StubServer.route("/msg/send", req -> {
			JsonObject user = req.user();
			String content = req.get("content");
			JsonObject out = new JsonObject();
			if (user == null) {
				out.addProperty("errormsg", "请重新登录");
				return out;
			}
			if (content == null || content.trim().isEmpty()) {
				out.addProperty("errormsg", "内容为空");
				return out;
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("ID", StubServer.nextId("msgcontent", "ID"));
			msg.addProperty("AppID", 3);
			msg.addProperty("FromUser", user.get("userID").getAsString());
			msg.addProperty("ToUser", req.get("touser"));
			msg.addProperty("RefferID", req.getInt("refferid", 0));
			msg.addProperty("MsgContent", content);
			msg.addProperty("RealName", user.get("realname").getAsString());
			msg.addProperty("ObjectID", req.getInt("studentid", 0));
			msg.addProperty("ObjectType", 0);
			msg.addProperty("MsgType", req.getInt("msgtype", 1));
			msg.addProperty("CreateTime", "/Date(" + System.currentTimeMillis() + "+0800)/");
			msg.addProperty("IsPublic", Boolean.parseBoolean(req.get("ispublic")));
			// read by its sender, as the app keeps it
			msg.addProperty("IsRead", true);
			StubServer.table("msgcontent").add(msg);
			return msg;
		});

		// ?id=<first message of a chat>&accessToken: that message and its replies to the user are read
		StubServer.route("/msg/setmsgread", req -> {
			JsonObject user = req.user();
			JsonObject out = new JsonObject();
			String id = req.get("id");
			if (user == null || StubServer.find("msgcontent", "ID", id) == null) {
				out.addProperty("result", false);
				out.addProperty("msg", user == null ? "请重新登录" : "没有这条消息");
				return out;
			}
			for (JsonElement e : StubServer.table("msgcontent")) {
				JsonObject msg = e.getAsJsonObject();
				if ((id.equals(msg.get("ID").getAsString()) || id.equals(msg.get("RefferID").getAsString()))
						&& user.get("userID").getAsString().equals(msg.get("ToUser").getAsString())) {
					msg.addProperty("IsRead", true);
				}
			}
			out.addProperty("result", true);
			out.addProperty("msg", "已读");
			return out;
		});
	}
}
