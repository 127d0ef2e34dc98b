/*
 * Covers the settings screens against the stub server. Push switches are downloaded at sign-in and
 * kept in shared preferences under keys that include the parent's ID. Feedback is refused when
 * empty, and complaints are cut to 240 characters before sending. The version, guide and about
 * screens are checked, and logout returns to the login form without logging in again. Helpers read
 * a switch's state from the drawable resource its background was created from, and count requests
 * by path in the stub's log.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.UpGrade;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.AboutActivity;
import com.lormerio.zhitongbus.activity.AboutAppActivity;
import com.lormerio.zhitongbus.activity.BlankActivity;
import com.lormerio.zhitongbus.activity.FeedBackActivity;
import com.lormerio.zhitongbus.activity.GuideActivity;
import com.lormerio.zhitongbus.activity.LoginActivity;
import com.lormerio.zhitongbus.activity.NotificationActivity;
import com.lormerio.zhitongbus.activity.SettingActivity;
import com.lormerio.zhitongbus.activity.TousuActivity;
import com.lormerio.zhitongbus.task.GetPushSettingTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AppTest {

	private static CoreSPUtil sp() {
		return CoreSPUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The resource ID the background drawable was created from is compared with switchon and
	 * switchoff, giving the state as drawn.
	 */
	private static int switchOf(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Counts log lines containing the path. The log accumulates during a test, so callers compare
	 * counts taken before and after an action.
	 */
	private static long requests(String path) {
		return StubServer.log().stream().filter(l -> l.contains(path)).count();
	}

	@Test
	public void pushSwitchesComeFromTheServerAndAreSavedPerParent() {
		// All of parent 1001's switches start off, so the ones found on after sign-in must come
		// from the server download.
		for (String key : new String[] { "acceptnews_1001", "sound_1001", "shock_1001", "acceptnews_1002" }) {
			sp().putBoolean("setting_" + key, false);
		}
		sp().putBoolean("setting_sound_1002", true); // another parent's
		signIn();
		// The download runs asynchronously after sign-in, so the test waits for the values to
		// appear.
		waitUntil(() -> sp().getBoolean("setting_acceptnews_1001") && sp().getBoolean("setting_shock_1001"));

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.RL_setting_messagenotif);
		NotificationActivity notif = next(setting, NotificationActivity.class);
		assertEquals(R.drawable.switchon, switchOf(notif, R.id.Btn_notification_accept_news));
		// Sound stays off after the download, so it is off on the server for this parent until the
		// tap below.
		assertEquals(R.drawable.switchoff, switchOf(notif, R.id.Btn_notification_sound));
		assertEquals(R.drawable.switchon, switchOf(notif, R.id.Btn_notification_shock));

		click(notif, R.id.Btn_notification_sound);
		waitUntil(() -> "发送成功".equals(lastToast()));
		assertEquals(R.drawable.switchon, switchOf(notif, R.id.Btn_notification_sound));
		assertTrue(sp().getBoolean("setting_sound_1001"));
		// The other parent's keys keep their values, so toggling writes only the signed-in
		// parent's keys.
		assertTrue(sp().getBoolean("setting_sound_1002"));
		assertFalse(sp().getBoolean("setting_acceptnews_1002"));

		// the server kept it: the next download brings it back
		sp().putBoolean("setting_sound_1001", false);
		new GetPushSettingTask(notif).start();
		waitUntil(() -> sp().getBoolean("setting_sound_1001"));
	}

	@Test
	public void feedbackIsSentUnlessEmpty() {
		signIn();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// A whitespace-only text counts as empty: a toast appears and no send request is made.
		type(feedback, R.id.editFeedback, "   ");
		click(feedback, R.id.btn_right);
		assertEquals("内容为空", lastToast());
		assertEquals(0, requests("/msg/send"));

		type(feedback, R.id.editFeedback, "希望能看到每次作业的成绩");
		click(feedback, R.id.btn_right);
		waitUntil(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.toast_feedback_success), lastToast());
	}

	@Test
	public void complaintIsCutAt240Characters() {
		signIn();
		TousuActivity tousu = Robolectric.buildActivity(TousuActivity.class).setup().get();
		assertEquals("0/240", text(tousu, R.id.tv_num));
		// 300 characters are typed. The field keeps only 240, and the counter shows the kept
		// length.
		type(tousu, R.id.editTouSu, "投".repeat(300));
		assertEquals(240, text(tousu, R.id.editTouSu).length());
		assertEquals("240/240", text(tousu, R.id.tv_num));

		click(tousu, R.id.btn_right);
		waitUntil(tousu::isFinishing);
		assertEquals(tousu.getString(R.string.toast_feedback_success), lastToast());
		// The stub logged the complaint under the signed-in parent's ID with exactly the 240 kept
		// characters.
		assertTrue(StubServer.log().contains("tousu 1001 " + "投".repeat(240)));
	}

	@Test
	public void versionGuideAndAbout() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("版本号:1.0", text(setting, R.id.version_name));
		click(setting, R.id.RL_setting_about);
		// The about row on the settings screen opens the guide with welcome2Guide set to 1.
		assertEquals(1, next(setting, GuideActivity.class).getIntent().getIntExtra("welcome2Guide", 0));

		AboutActivity plain = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Built before an update is set, this screen shows no right-hand drawable on the check
		// row. The static XueApplication.update set next gives the later screen one.
		assertNull(((TextView) plain.findViewById(R.id.txtCheck)).getCompoundDrawables()[2]);
		XueApplication.update = new Gson().fromJson("{\"versionCode\":\"2\"}", UpGrade.class);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", text(about, R.id.txtVersionNum));
		assertNotNull(((TextView) about.findViewById(R.id.txtCheck)).getCompoundDrawables()[2]);
		click(about, R.id.txtCheck);
		assertEquals("已经是最新的版本", lastToast());
		click(about, R.id.txtFeatures);
		assertEquals(1, next(about, GuideActivity.class).getIntent().getIntExtra("welcome2Guide", 0));
		click(about, R.id.txtAbout);
		AboutAppActivity app = next(about, AboutAppActivity.class);
		assertEquals(app.getString(R.string.about_introduce), text(app, R.id.textshow));
		click(about, R.id.txtContact);
		// The contact row starts a dial intent whose data is a tel: URI.
		assertEquals("tel:400-000-0000", shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void logoutShowsTheLoginFormAgain() {
		signIn();
		// The login count before logout. It must stay unchanged, showing the login screen does not
		// log in again by itself.
		long logins = requests("/oauth2/login");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.Btn_setting_quit_accoutnumber);
		assertTrue(setting.isFinishing());
		waitUntil(() -> requests("/msg/ExitPushUser") == 1);

		BlankActivity blank = next(setting, BlankActivity.class);
		assertTrue(blank.getIntent().getBooleanExtra("login_out", false));
		// CLEAR_TASK on the BlankActivity intent drops the screens of the logged-in session.
		assertTrue((blank.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		LoginActivity login = next(blank, LoginActivity.class);
		assertFalse(login.isFinishing());
		// The last user's phone is prefilled in the login form.
		assertEquals("13800138000", text(login, R.id.edit_user));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(logins, requests("/oauth2/login"));
	}
}
