package com.lormerio.zhitongbus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.listener.OnUserLoginListener;
import com.lormerio.zhitongbus.task.UserLoginTask;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the stub server up and reset, the app's singletons cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startStub() throws Exception {
		StubServer.start();
		Account.getInstance().setParent(null);
		Account.getInstance().setStudents(null);
		Demo.setDemo(false);
		XueApplication.update = null;
		// the app's SharedPreferences of an earlier test stay in this singleton
		Field sp = CoreSPUtil.class.getDeclaredField("instance");
		sp.setAccessible(true);
		sp.set(null, null);
		// Demo's instance keeps an earlier test's application
		Field demo = Demo.class.getDeclaredField("instance");
		demo.setAccessible(true);
		demo.set(null, null);
		// CoreRequest's one request queue was built on an earlier test's application
		Field queue = CoreRequest.class.getDeclaredField("volley");
		queue.setAccessible(true);
		if (queue.get(null) != null) {
			((RequestQueue) queue.get(null)).stop();
		}
		queue.set(null, null);
	}

	/** Runs the main looper until the condition holds (network replies arrive on it), 30 s at most. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Waits until a screen of the expected class is started and brings it up. Robolectric keeps one
	 * queue of started screens for the whole app, so screens that others started first (such as
	 * the main screen's new-message summary) are passed over.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent intent;
			while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
				if (expected.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(expected, found[0]).setup().get();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The URL that a screen's WebView was given (under Robolectric it loads nothing). */
	public static String loaded(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** The last code that the stub server "sent" to the account (it logs "sms <account> <code>"). */
	public static String smsCode(String account) {
		String code = null;
		for (String line : StubServer.log()) {
			if (line.startsWith("sms " + account + " ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/** The text of the latest toast: plain toasts, and XueToast's own layout (toast_text). */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null) {
			return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the seed parent in as LoginActivity does; waits for the parent, its children and its profile. */
	public static void signIn() {
		new UserLoginTask(RuntimeEnvironment.getApplication(), new OnUserLoginListener() {
			@Override
			public void onResponse(String data) {
			}

			@Override
			public void onErrorResponse(String data) {
			}

			@Override
			public void onBindSucess(List<Student> students) {
			}

			@Override
			public void onBindFault(String result) {
			}
		}).start("13800138000", "123456", XueConstant.client_id, XueConstant.client_secret, 0);
		waitUntil(() -> Account.getInstance().getStudents() != null
				&& Account.getInstance().getParent().getRealname() != null);
	}
}
