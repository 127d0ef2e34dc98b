/*
 * Tests resetting a forgotten password with an SMS code and changing the password from the
 * settings screen. Each test ends by proving the new password logs in and the old one is refused.
 * loginScreen passes "login_out" so the form stays on screen even when a login is stored. logsIn
 * waits for either a started activity or the refusal toast. Wrong repeats are refused on the
 * device, while a wrong SMS code or wrong old password is refused by the server after a wait.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormerio.zhitongbus.activity.ChangePasswordActivity;
import com.lormerio.zhitongbus.activity.ForgetPassWordActivity;
import com.lormerio.zhitongbus.activity.LoginActivity;
import com.lormerio.zhitongbus.activity.MainActivity;
import com.lormerio.zhitongbus.activity.ResetPwdActivity;
import com.lormerio.zhitongbus.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PasswordTest extends AppTest {

	private static final String PHONE = "13800138000";

	/**
	 * "login_out" true keeps the form open rather than forwarding to MainActivity.
	 */
	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_out", true))
				.setup().get();
	}

	/** Logs in on the login screen: true when it goes on to MainActivity, false on the server's refusal. */
	private static boolean logsIn(String password) {
		LoginActivity login = loginScreen();
		type(login, R.id.edit_user, PHONE);
		type(login, R.id.edit_password, password);
		click(login, R.id.login_submit);
		// The server reply is asynchronous, so the test waits for either outcome.
		// peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || "用户名或密码错误".equals(lastToast()));
		Intent next = shadowOf(login).getNextStartedActivity();
		return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
	}

	@Test
	public void forgotPasswordSetsANewOneWithTheSmsCode() {
		LoginActivity login = loginScreen();
		click(login, R.id.login_forget);
		ForgetPassWordActivity forget = next(login, ForgetPassWordActivity.class);
		// a 17x number, as registration takes them, gets past the format check to the server (not registered)
		type(forget, R.id.editAccount, "17762580123");
		click(forget, R.id.btnGetCode);
		waitUntil(() -> "获取失败".equals(lastToast()));
		type(forget, R.id.editAccount, PHONE);
		click(forget, R.id.btnGetCode);
		// The countdown text appears only after a code has been sent.
		waitUntil(() -> text(forget, R.id.time_text).contains("秒后"));
		String code = smsCode(PHONE);

		// a wrong code is refused
		type(forget, R.id.editCode, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.btnSubmit);
		waitUntil(() -> forget.getString(R.string.submit_code_error).equals(lastToast()));
		// A wrong code starts no screen, so the reset step is never reached.
		assertNull(shadowOf(forget).getNextStartedActivity());

		type(forget, R.id.editCode, code);
		click(forget, R.id.btnSubmit);
		ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
		type(reset, R.id.editNewPwd, "654321");
		type(reset, R.id.editRePwd, "654320");
		click(reset, R.id.btn_save);
		// A mismatched repeat is refused locally with a toast.
		assertEquals("请输入一致", lastToast());
		type(reset, R.id.editRePwd, "654321");
		click(reset, R.id.btn_save);
		// On success the reset screen finishes itself, and only then is the toast read.
		waitUntil(reset::isFinishing);
		assertEquals("修改成功", lastToast());

		assertTrue(logsIn("654321"));
		assertFalse(logsIn("123456"));
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheRepeat() {
		signIn();
		// No intent is needed, because the screen reads the signed-in Account.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.RL_setting_changepassword);
		ChangePasswordActivity change = next(setting, ChangePasswordActivity.class);

		type(change, R.id.ET_changepsd_OldPwd, "123456");
		type(change, R.id.ET_changepsd_NewPwd, "654321");
		type(change, R.id.ET_changepsd_ReNewPwd, "654320");
		click(change, R.id.Btn_changepassword_save);
		assertEquals("两次密码输入不一致", lastToast());
		// After a mismatch the repeat field is cleared, which is why it is retyped below.
		assertEquals("", text(change, R.id.ET_changepsd_ReNewPwd));

		type(change, R.id.ET_changepsd_OldPwd, "111111");
		type(change, R.id.ET_changepsd_ReNewPwd, "654321");
		click(change, R.id.Btn_changepassword_save);
		waitUntil(() -> "修改失败".equals(lastToast()));
		// A wrong old password is refused by the server, and the screen stays open for another
		// try.
		assertFalse(change.isFinishing());

		type(change, R.id.ET_changepsd_OldPwd, "123456");
		click(change, R.id.Btn_changepassword_save);
		waitUntil(change::isFinishing);
		assertEquals("修改成功", lastToast());
		// Both logins go through the form again, which proves the server now holds the new
		// password.
		assertTrue(logsIn("654321"));
		assertFalse(logsIn("123456"));
	}
}
