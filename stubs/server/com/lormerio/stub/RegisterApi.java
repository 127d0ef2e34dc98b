/*
 * Stand-in for the app's registration server (SMS code, new account, registration code) and its
 * picture upload, which can't be had here. It sends no SMS: the code of each phone is kept in the
 * table smscodes and written to the log ("sms <phone> <code>"). New parents go into the users table.
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegisterApi {


	private RegisterApi() {
	}

	public static void register() {
		StubServer.route("/oauth2/checkmobile", req -> {
			String mobile = req.get("mobile");
			if (StubServer.find("users", "username", mobile) != null) {
				return StubServer.result(false, "该手机号已注册");
			}
			StubServer.sendCode(mobile);
			return StubServer.result(true, "验证码已发送");
		});

		StubServer.route("/oauth2/checkcode", req -> StubServer.codeMatches(req.get("mobile"), req.get("code"))
				? StubServer.result(true, "验证成功") : StubServer.result(false, "验证码错误"));

		// a new parent; failures still carry accessToken and openId, which the app reads first
		StubServer.route("/oauth2/authuser", req -> {
			String username = req.get("username");
			JsonObject out = new JsonObject();
			out.addProperty("accessToken", "");
			out.addProperty("openId", "0");
			if (!StubServer.codeMatches(username, req.get("checkcode"))) {
				out.addProperty("msg", "验证码错误");
			} else if (StubServer.find("users", "username", username) != null) {
				out.addProperty("msg", "该手机号已注册");
			} else {
				int id = StubServer.nextId("users", "userID");
				JsonObject user = new JsonObject();
				user.addProperty("userID", id);
				user.addProperty("role", "parent");
				user.addProperty("username", username);
				user.addProperty("password", req.get("password"));
				user.addProperty("token", "p" + id + "-token");
				user.addProperty("phone", username);
				user.addProperty("gradeID", req.getInt("gradeid", 0));
				user.addProperty("province", req.get("province"));
				user.addProperty("city", req.get("city"));
				user.add("children", new JsonArray());
				StubServer.table("users").add(user);
				out.addProperty("accessToken", "p" + id + "-token");
				out.addProperty("openId", String.valueOf(id));
				out.addProperty("msg", "ok");
			}
			return out;
		});

		// registration codes (stubs/data/regcodes.json): each can be redeemed once
		StubServer.route("/user/bindregcode", req -> {
			JsonObject user = req.user();
			JsonObject code = StubServer.find("regcodes", "code", req.get("Code"));
			if (user == null) {
				return StubServer.result(false, "请重新登录");
			} else if (code == null) {
				return StubServer.result(false, "注册码不存在");
			} else if (code.has("userID")) {
				return StubServer.result(false, "注册码已被使用");
			}
			code.add("userID", user.get("userID"));
			return StubServer.result(true, "注册码绑定成功");
		});

		// multipart form (accessToken, file), as utils/FileUtil sends it; answers the picture's URL as text.
		// The body is read as ISO-8859-1, one char a byte, so the picture's bytes are kept as they are;
		// the file name is read as UTF-8.
		StubServer.route("/file/upload", req -> {
			String body = new String(req.bytes, StandardCharsets.ISO_8859_1);
			Matcher token = Pattern.compile("name=\"accessToken\"\r\n\r\n(.*?)\r\n").matcher(body);
			Matcher file = Pattern.compile("filename=\"(.*?)\"\r\n.*?\r\n\r\n(.*)\r\n--", Pattern.DOTALL).matcher(body);
			if (!token.find() || StubServer.find("users", "token", token.group(1)) == null || !file.find()) {
				return "";
			}
			String name = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			JsonObject row = new JsonObject();
			row.addProperty("name", name);
			row.addProperty("data", file.group(2));
			StubServer.table("uploads").add(row);
			return "http://api.example/file/" + name;
		});

		// an uploaded picture, byte for byte
		StubServer.route("/file/", req -> {
			JsonObject row = StubServer.find("uploads", "name", req.path.substring("/file/".length()));
			return row == null ? null : row.get("data").getAsString().getBytes(StandardCharsets.ISO_8859_1);
		});
	}

}
