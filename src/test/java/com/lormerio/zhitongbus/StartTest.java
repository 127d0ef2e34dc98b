/*
 * Checks app start. launch builds the welcome screen and idles the main looper for three seconds
 * so that its delayed start of the next screen runs. The first launch leads to the guide; dragging
 * past the last of its five pages starts BlankActivity once, and that leads to login.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lormerio.zhitongbus.activity.BlankActivity;
import com.lormerio.zhitongbus.activity.GuideActivity;
import com.lormerio.zhitongbus.activity.LoginActivity;
import com.lormerio.zhitongbus.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

	private static WelcomeActivity launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return welcome;
	}

	@Test
	public void firstRunShowsTheGuideThenTheLoginScreen() {
		GuideActivity guide = next(launch(), GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.vPager);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4, false);
		pager.beginFakeDrag();
		pager.fakeDragBy(-50);
		pager.fakeDragBy(-50);
		// one drag opens the next screen once
		Intent blank = shadowOf(guide).getNextStartedActivity();
		assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
		assertNull(shadowOf(guide).getNextStartedActivity());
		LoginActivity login = next(Robolectric.buildActivity(BlankActivity.class, blank).setup().get(), LoginActivity.class);
		assertNotNull(login.findViewById(R.id.login_submit));
	}

	@Test
	public void laterRunSkipsTheGuide() {
		// The second launch in the same test skips the guide and goes straight through
		// BlankActivity to login, so the first launch must have recorded that the guide was shown.
		next(launch(), GuideActivity.class);
		next(next(launch(), BlankActivity.class), LoginActivity.class);
	}
}
