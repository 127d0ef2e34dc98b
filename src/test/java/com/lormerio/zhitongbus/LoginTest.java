/*
 * Drives the login screen against the stub server and checks three outcomes. A good login fills
 * the Account singleton and the local database and moves on to MainActivity. Empty fields are
 * refused before any request goes out, and a wrong password is refused by the server. A later
 * launch reuses the stored login unless the screen was opened with "login_out". Each test types
 * into the fields and clicks submit. It then reads Account, the next started activity and the stub
 * server's request log, where loginRequests counts the login calls.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkDispatcher;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.LoginActivity;
import com.lormerio.zhitongbus.activity.MainActivity;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Parent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class LoginTest extends AppTest {

	/**
	 * setup() runs the activity through create, start and resume. A null intent is a plain launch
	 * with no "login_out" extra, which forwards to MainActivity when a login is stored.
	 */
	private static LoginActivity loginScreen(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Counts logged stub requests whose path contains /oauth2/login. Comparing the count before
	 * and after a step shows whether that step reached the server.
	 */
	private static long loginRequests() {
		return StubServer.log().stream().filter(l -> l.contains("/oauth2/login")).count();
	}

	@Test
	public void logsInAndLandsOnMain() {
		LoginActivity login = loginScreen(null);
		type(login, R.id.edit_user, "13800138000");
		type(login, R.id.edit_password, "123456");
		click(login, R.id.login_submit);
		next(login, MainActivity.class);
		// After starting MainActivity, the login screen finishes itself.
		assertTrue(login.isFinishing());

		Account account = Account.getInstance();
		assertEquals("p1001-token", account.getToken());
		assertEquals(2, account.getStudents().size());
		assertEquals("s2002-token", account.getTokenByStudentID(2002));
		// The parent's real name arrives after the login reply, so it is polled rather than read
		// at once.
		waitUntil(() -> "王芳".equals(account.getParent().getRealname()));
		// the login's requests share one queue, so only its four network threads stay
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);
		XueDB db = new XueDB(login);
		Parent stored = db.queryLastLoginParent();
		// The stored parent keeps its children's ids joined by commas, in the order 2001 then
		// 2002.
		assertEquals("2001,2002", stored.getStudentIDs());
		assertEquals("王芳", stored.getRealname());
		assertEquals(2, db.queryChilds(Arrays.asList(2001, 2002)).size());
	}

	@Test
	public void refusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = loginScreen(null);
		type(login, R.id.edit_user, "13800138000");
		click(login, R.id.login_submit);
		// With only the phone typed, the password check fires first.
		assertEquals("请输入密码", lastToast());
		type(login, R.id.edit_user, "");
		type(login, R.id.edit_password, "123456");
		click(login, R.id.login_submit);
		assertEquals("请输入手机号", lastToast());
		// Zero login requests proves both empty-field refusals happened locally.
		assertEquals(0, loginRequests());

		type(login, R.id.edit_user, "13800138000");
		type(login, R.id.edit_password, "654321");
		click(login, R.id.login_submit);
		// The refusal arrives asynchronously. Afterwards no parent is set, no screen is started
		// and the login screen stays open.
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		assertNull(Account.getInstance().getParent());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void storedLoginGoesOnUnlessLoggedOut() {
		signIn();
		// a later launch: WelcomeActivity reads the last login from the DB
		Context app = RuntimeEnvironment.getApplication();
		// Account is emptied and reloaded from the database, as a fresh launch would do, so the
		// next screen sees only stored data.
		Account.getInstance().setParent(null);
		Account.getInstance().setStudents(null);
		Account.getInstance().queryLastLoginParent(app);
		Account.getInstance().queryChildByParentID(app);
		long requests = loginRequests();

		LoginActivity stored = loginScreen(null);
		// With a stored login and no extra, the screen forwards straight to MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
		assertTrue(stored.isFinishing());

		// With "login_out" true, the form stays on screen with the stored phone filled in. No new
		// login request is sent.
		LoginActivity out = loginScreen(new Intent(app, LoginActivity.class).putExtra("login_out", true));
		assertNull(shadowOf(out).getNextStartedActivity());
		assertFalse(out.isFinishing());
		assertEquals("13800138000", text(out, R.id.edit_user));
		assertEquals(requests, loginRequests());
	}
}
