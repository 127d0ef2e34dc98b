/*
 * Drives the registration flow under Robolectric against the stub server. Helper methods chain the
 * screens from login through phone, SMS code and password to the grade screen and then the profile
 * screen; each step types into fields, clicks, and takes the screen the last one started. The
 * tests check that the new account is stored locally and can log in again, and that wheel-popup
 * choices and the photo persist on the server. They also check that a registration code redeems
 * only once, and that bad phones and wrong SMS codes are refused before the flow moves on. The
 * @Before hook makes AsyncTasks run synchronously; one test replaces it to hold loads back.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.BlankActivity;
import com.lormerio.zhitongbus.activity.InputCodeActivity;
import com.lormerio.zhitongbus.activity.InputInfoActivity;
import com.lormerio.zhitongbus.activity.InputPhoneNumActivity;
import com.lormerio.zhitongbus.activity.InputPsdActivity;
import com.lormerio.zhitongbus.activity.InputSelectActivity;
import com.lormerio.zhitongbus.activity.LoginActivity;
import com.lormerio.zhitongbus.activity.MainActivity;
import com.lormerio.zhitongbus.activity.RegisterCodeActivity;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterTest extends AppTest {

	/**
	 * Runs before each test. With Runnable::run as the executor, each AsyncTask's background work
	 * happens on the calling thread inside execute, so results are ready when the click that
	 * started them returns.
	 */
	@Before
	public void runAsyncTasksAtOnce() {
		// the screens read their assets (and upload the photo) in AsyncTasks
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * A fresh login screen with register tapped. Every registration path here starts from the
	 * phone screen it returns.
	 */
	private static InputPhoneNumActivity phoneScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_register);
		return next(login, InputPhoneNumActivity.class);
	}

	/**
	 * Only a well-formed phone that is not yet registered reaches the code screen, so callers pass
	 * unregistered numbers.
	 */
	private static InputCodeActivity codeScreen(String phone) {
		InputPhoneNumActivity screen = phoneScreen();
		type(screen, R.id.edit_user_phone, phone);
		click(screen, R.id.Btn_input_num);
		return next(screen, InputCodeActivity.class);
	}

	/** From the login screen through phone, SMS code and password to the grade screen. */
	private static InputSelectActivity register(String phone) {
		InputCodeActivity code = codeScreen(phone);
		// smsCode(phone) supplies the code the stub accepts for this phone; refusesWrongSmsCode
		// deliberately types a different value.
		type(code, R.id.edit_user_code, smsCode(phone));
		click(code, R.id.Btn_next);
		InputPsdActivity psd = next(code, InputPsdActivity.class);
		// Both fields must match. logIn later relies on "abc123" being the password.
		type(psd, R.id.ET_input_psd, "abc123");
		type(psd, R.id.ET_input_Repsd, "abc123");
		click(psd, R.id.Btn_psd_submit);
		return next(psd, InputSelectActivity.class);
	}

	/**
	 * Goes one step past register, through the grade screen's info button, to the profile screen.
	 */
	private static InputInfoActivity infoScreen(String phone) {
		InputSelectActivity select = register(phone);
		click(select, R.id.Btn_select_info);
		return next(select, InputInfoActivity.class);
	}

	/** Logs in from the login screen (as after a logout) and waits for the main screen. */
	private static void logIn(String phone) {
		// forget the screens that the last main screen opened
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// Clearing the parent in the Account singleton makes the values read after logIn come from
		// this login, not from the registration.
		Account.getInstance().setParent(null);
		// The "login_out" extra is the same one logout passes on in SettingTest, where it keeps
		// the login screen on its form.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("login_out", true)).setup().get();
		type(login, R.id.edit_user, phone);
		type(login, R.id.edit_password, "abc123");
		click(login, R.id.login_submit);
		next(login, MainActivity.class);
	}

	/**
	 * Content of the most recently shown popup. wheel and confirm act on whichever popup the last
	 * click opened, so a click must come first.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static WheelView wheel(int id) {
		return (WheelView) popup().findViewById(id);
	}

	private static void confirm(int id) {
		popup().findViewById(id).performClick();
	}

	/**
	 * Submits the code and returns the code screen, so the caller can check whether it finished.
	 */
	private static RegisterCodeActivity redeem(InputInfoActivity info, String code) {
		click(info, R.id.RL_usercenter_zhucema);
		RegisterCodeActivity screen = next(info, RegisterCodeActivity.class);
		type(screen, R.id.ET_zhucema, code);
		click(screen, R.id.Btn_zhucema_submit);
		return screen;
	}

	@Test
	public void registersAndLogsInWithTheNewAccount() {
		InputSelectActivity select = register("13912345678");
		String token = Account.getInstance().getToken();
		assertFalse(TextUtils.isEmpty(token));
		// The local database's last-login parent must carry the registered phone and the same
		// token the Account singleton holds.
		Parent stored = new XueDB(select).queryLastLoginParent();
		assertEquals("13912345678", stored.getUsername());
		assertEquals(token, stored.getToken());
		// Choosing "use" goes through BlankActivity before reaching MainActivity.
		click(select, R.id.Btn_select_use);
		next(next(select, BlankActivity.class), MainActivity.class);

		// Logging in again with the same phone and password must return the token issued at
		// registration.
		logIn("13912345678");
		assertEquals(token, Account.getInstance().getToken());
	}

	@Test
	public void completesProfileAndBindsTheChildWithTheSamePhone() {
		// 13900139000 is the phone of the student 张华 (stubs/data/users.json)
		InputSelectActivity select = register("13900139000");
		// Index 1 in both wheels of the grade popup is shown as "初中初二"; after login the server
		// reports grade ID 8 for it.
		click(select, R.id.layoutGrade);
		wheel(R.id.id_province).setCurrentItem(1);
		wheel(R.id.id_city).setCurrentItem(1);
		confirm(R.id.TV_myarea_confirm);
		waitUntil(() -> "初中初二".equals(text(select, R.id.TV_grade)));

		click(select, R.id.Btn_select_info);
		InputInfoActivity info = next(select, InputInfoActivity.class);
		// Opening the profile with a phone that belongs to a student binds that child without any
		// extra tap.
		waitUntil(() -> "绑定成功".equals(lastToast()));
		// The bound child's phone is shown masked, keeping only the first three and last four
		// digits.
		assertTrue(text(info, R.id.TV_info_bind).contains("张华(139****9000)"));

		click(info, R.id.RL_usercenter_sex);
		wheel(R.id.id_sex).setCurrentItem(1);
		confirm(R.id.TV_mysex_confirm);
		waitUntil(() -> "女".equals(text(info, R.id.TV_usermessage_sex)));

		click(info, R.id.RL_usercenter_area);
		// Wheel indexes are positions in the loaded area lists, not the IDs the server stores;
		// those IDs are checked after the next login.
		wheel(R.id.id_province).setCurrentItem(1);
		wheel(R.id.id_city).setCurrentItem(2);
		confirm(R.id.TV_myarea_confirm);
		waitUntil(() -> "浦东新区".equals(text(info, R.id.TV_usermessage_city)));
		assertEquals("上海市", text(info, R.id.TV_usermessage_area));

		// photo from the gallery, cropped, then uploaded
		click(info, R.id.RL_usercenter_head);
		// btn_photo starts the gallery. The first receiveResult answers the pick with the image
		// file, and the second answers the crop that follows. Only then does the upload run and
		// replace the parent's picture with the uploaded URL.
		popup().findViewById(R.id.btn_photo).performClick();
		Uri picture = Uri.fromFile(new File("src/main/res/drawable/child.png").getAbsoluteFile());
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		waitUntil(() -> Account.getInstance().getParent().getPicture().startsWith("http://api.example/file/"));
		String url = Account.getInstance().getParent().getPicture();

		click(info, R.id.Btn_info_submit);
		next(next(info, BlankActivity.class), MainActivity.class);

		// the server kept the profile and the child
		logIn("13900139000");
		Parent parent = Account.getInstance().getParent();
		// The full profile arrives after login asynchronously, so the test waits for the sex
		// before reading the other fields.
		waitUntil(() -> "女".equals(parent.getSex()));
		assertEquals(8, parent.getGradeID());
		assertEquals("2", parent.getProvince());
		assertEquals("7", parent.getCity());
		assertEquals(url, parent.getPicture());
		assertEquals("张华", Account.getInstance().getStudents().get(0).getRealname());
	}

	@Test
	public void redeemsRegistrationCodeOnce() {
		InputInfoActivity info = infoScreen("13912345678");
		RegisterCodeActivity screen = redeem(info, "ZT8A3K27");
		// A successful redemption closes the code screen at once, before the toast arrives.
		assertTrue(screen.isFinishing());
		waitUntil(() -> "注册码绑定成功".equals(lastToast()));

		// The same profile screen is reused, so the second redemption of the same code reaches the
		// server and gets the "already used" answer.
		redeem(info, "ZT8A3K27");
		waitUntil(() -> "注册码已被使用".equals(lastToast()));
	}

	@Test
	public void refusesWrongRegistrationCode() {
		redeem(infoScreen("13912345678"), "ZT0000XX");
		waitUntil(() -> "注册码不存在".equals(lastToast()));
	}

	@Test
	public void refusesBadOrRegisteredPhone() {
		InputPhoneNumActivity screen = phoneScreen();
		click(screen, R.id.Btn_input_num);
		assertEquals("请输入手机号", lastToast());
		// A ten-digit number, then two eleven-digit numbers whose prefixes the format check
		// rejects.
		for (String bad : new String[] { "1391234567", "15412345678", "12912345678" }) {
			type(screen, R.id.edit_user_phone, bad);
			click(screen, R.id.Btn_input_num);
			assertEquals("手机号格式不正确", lastToast());
		}
		// Malformed numbers are refused locally, so no checkmobile request reaches the stub.
		assertFalse(StubServer.log().stream().anyMatch(l -> l.contains("/oauth2/checkmobile")));

		// An already registered number passes the format check but is refused by the server, and
		// no code screen opens.
		type(screen, R.id.edit_user_phone, "13800138000");
		click(screen, R.id.Btn_input_num);
		waitUntil(() -> "该手机号已注册".equals(lastToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void refusesWrongSmsCode() {
		InputCodeActivity screen = codeScreen("13912345678");
		// Picks a code that is guaranteed to differ from the accepted one, whatever smsCode
		// returns.
		type(screen, R.id.edit_user_code, "000000".equals(smsCode("13912345678")) ? "111111" : "000000");
		click(screen, R.id.Btn_next);
		waitUntil(() -> "验证码错误，请重新输入".equals(lastToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void cityWheelFollowsTheProvince() {
		// the areas still loading: a tap on the area row opens nothing
		List<Runnable> loads = new ArrayList<>();
		// Overrides the @Before executor: AsyncTasks are queued, not run, so the area data is
		// still missing when the row is tapped.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		InputInfoActivity info = infoScreen("13912345678");
		click(info, R.id.RL_usercenter_area);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Running the held loads and then idling the main looper delivers their results to the UI
		// thread, after which the area popup can open.
		loads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		click(info, R.id.RL_usercenter_area);
		WheelView city = wheel(R.id.id_city);
		wheel(R.id.id_province).setCurrentItem(1);
		city.setCurrentItem(2);
		// another province: its own cities, from the first
		wheel(R.id.id_province).setCurrentItem(2);
		// Changing the province resets the city wheel to index 0, so confirming picks the new
		// province's first city.
		assertEquals(0, city.getCurrentItem());
		confirm(R.id.TV_myarea_confirm);
		waitUntil(() -> "和平区".equals(text(info, R.id.TV_usermessage_city)));
		assertEquals("天津市", text(info, R.id.TV_usermessage_area));
	}
}
