/*
 * Checks two library helpers. getWeekDay's second element names the weekday of a date-time string,
 * and fliterPictures returns each img src of an HTML string in order, keeping two adjacent tags as
 * two separate URLs.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.core.library.util.CoreTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The library's time and text rules that no screen reaches yet. */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest {

	@Test
	public void namesEachWeekday() {
		// Covers both ends of the week and the day after the first.
		assertEquals("星期日", CoreTimeUtil.getWeekDay("2026-12-13 10:00:00")[1]);
		assertEquals("星期一", CoreTimeUtil.getWeekDay("2026-12-14 10:00:00")[1]);
		assertEquals("星期六", CoreTimeUtil.getWeekDay("2026-12-19 10:00:00")[1]);
	}

	@Test
	public void keepsTwoClosePicturesApart() {
		assertEquals(Arrays.asList("http://a.example/1.png", "http://a.example/2.jpg"),
				new CoreTextUtil().fliterPictures("<img src=\"http://a.example/1.png\"><img src=\"http://a.example/2.jpg\">"));
	}
}
