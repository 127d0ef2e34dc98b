package com.lormerio.zhitongbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormerio.zhitongbus.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start command of the README, not a test (run it with -Dtest=StartApp): the launcher
 * activity under Robolectric with the stub server up. It follows every screen that the app starts
 * by itself, turns the pages of a guide as a user swipes, and prints each screen and the texts it
 * shows. With -Dstart.user=... -Dstart.password=... it also logs in on the login screen.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		while (screen != null) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			ViewPager pager = screen.findViewById(R.id.vPager);
			if (pager != null) {
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				pager.beginFakeDrag();
				pager.fakeDragBy(-50);
				pager.endFakeDrag();
			}
			if (screen.findViewById(R.id.login_submit) != null && System.getProperty("start.user") != null) {
				type(screen, R.id.edit_user, System.getProperty("start.user"));
				type(screen, R.id.edit_password, System.getProperty("start.password"));
				click(screen, R.id.login_submit);
			}
			long end = System.currentTimeMillis() + 5000;
			while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep();
			}
			Intent intent = shadowOf(screen).getNextStartedActivity();
			screen = null;
			if (intent != null) {
				try {
					screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class), intent).setup().get();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
			if (text.length() > 0) {
				System.out.println("   " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
