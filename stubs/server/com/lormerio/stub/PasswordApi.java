/*
 * Stand-in for the app's password server (forgot-password SMS codes, reset, change), which can't be
 * had here. Changes the users table, so the next /oauth2/login takes the new password.
 */
package com.lormerio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


public final class PasswordApi {

	private PasswordApi() {
	}

	public static void register() {
		// sends a 6-digit code to a registered phone or e-mail; the code goes to the log
		StubServer.route("/oauth2/sendfindcode", req -> {
			String account = req.get("mobile");
			if (account == null || user(account) == null) {
				return StubServer.result(false, "该账号还没有注册");
			}
			StubServer.sendCode(account);
			return StubServer.result(true, "验证码已发送");
		});

		StubServer.route("/oauth2/checkfindcode", req -> StubServer.codeMatches(req.get("mobile"), req.get("code"))
				? StubServer.result(true, "验证成功") : StubServer.result(false, "验证码错误"));

		// the app sends the account with the suffix "_ztcp" (its parent accounts)
		StubServer.route("/oauth2/resetpassword", req -> {
			String account = String.valueOf(req.get("username"));
			if (account.endsWith("_ztcp")) {
				account = account.substring(0, account.length() - "_ztcp".length());
			}
			JsonObject user = user(account);
			String password = req.get("password");
			if (user == null || !StubServer.codeMatches(account, req.get("code"))) {
				return StubServer.result(false, "验证码错误");
			}
			if (password == null || password.isEmpty()) {
				return StubServer.result(false, "请输入密码");
			}
			user.addProperty("password", password);
			StubServer.table("findcode").remove(StubServer.find("findcode", "account", account));
			return StubServer.result(true, "修改成功");
		});

		StubServer.route("/oauth2/changepassword", req -> {
			JsonObject user = req.user();
			if (user == null) {
				return StubServer.result(false, "请重新登录");
			}
			if (!user.get("password").getAsString().equals(req.get("oldpassword"))) {
				return StubServer.result(false, "旧密码错误");
			}
			String password = req.get("newpassword");
			if (password == null || password.isEmpty()) {
				return StubServer.result(false, "请输入新密码");
			}
			user.addProperty("password", password);
			return StubServer.result(true, "修改成功");
		});
	}

	/** The user whose username, phone or e-mail is the account. */
	private static JsonObject user(String account) {
		for (JsonElement e : StubServer.table("users")) {
			JsonObject u = e.getAsJsonObject();
			for (String key : new String[] { "username", "phone", "email" }) {
				if (u.has(key) && account.equals(u.get(key).getAsString())) {
					return u;
				}
			}
		}
		return null;
	}

}
