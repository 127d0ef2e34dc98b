/*
 * Drives demo mode end to end under Robolectric. It enters demo from the login screen and checks
 * that screens show demo content without asking the stub server for messages. It also checks that
 * logout leaves demo mode, so a real login fetches server data, and that Demo.sortMessage orders
 * messages. enterDemo is the shared path: it opens LoginActivity, taps the demo entry and waits
 * for the main screen's timeline to hold the demo messages.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.BlankActivity;
import com.lormerio.zhitongbus.activity.LessonTableActivity;
import com.lormerio.zhitongbus.activity.LoginActivity;
import com.lormerio.zhitongbus.activity.MainActivity;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.activity.RelateTeacherActivity;
import com.lormerio.zhitongbus.activity.SettingActivity;
import com.lormerio.zhitongbus.activity.UserCenterActivity;
import com.lormerio.zhitongbus.adapters.TimeLineAdapter;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.Teacher;
import com.lormerio.zhitongbus.fragments.TimeLineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DemoTest extends AppTest {

	private static long requests(String path) {
		// Counts stub-server log lines containing the path as a substring, so a longer path that
		// contains it is counted too.
		return StubServer.log().stream().filter(l -> l.contains(path)).count();
	}

	private static List<Integer> timeline(MainActivity main) {
		// Finds the fragment registered under the pager's container ID and reads message IDs from
		// its list adapter.
		TimeLineFragment fragment = (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.mian_Pager);
		TimeLineAdapter adapter = fragment.xListViewControl.getTimeLineAdapter();
		List<Integer> ids = new ArrayList<>();
		// An adapter not created yet gives an empty list, so waitUntil can poll before data
		// arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			ids.add(adapter.getItem(i).getID());
		}
		return ids;
	}

	/** The login screen's 体验 entry: demo mode with the demo parent and children, the timeline from the DB. */
	private static MainActivity enterDemo() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("未签约用户，先体验一下", text(login, R.id.qianyue_into));
		click(login, R.id.qianyue_into);
		assertTrue(Demo.isDemo());
		MainActivity main = next(login, MainActivity.class);
		// containsAll accepts a timeline holding more rows than these four, in any order.
		waitUntil(() -> timeline(main).containsAll(Arrays.asList(900001, 900005, 900007, 900008)));
		return main;
	}

	@Test
	public void entersDemoFromLoginAndShowsTheDemoContent() throws Exception {
		MainActivity main = enterDemo();
		assertEquals(900010, (int) timeline(main).get(0)); // the pinned news
		assertEquals("李小明", Account.getInstance().queryStudentNameByStudentID(9001));
		// Zero calls shows the demo timeline came from local data, not the message endpoint.
		assertEquals(0, requests("/msg/getparentsmsg"));

		ListView teachers = (ListView) Robolectric.buildActivity(RelateTeacherActivity.class).setup().get()
				.findViewById(R.id.LV_relativeteacher);
		ListAdapter list = teachers.getAdapter();
		assertEquals(8, list.getCount()); // each child: a header and the three demo teachers
		assertEquals("李小明", ((Teacher) list.getItem(0)).getBelongStudentNameString());
		// Row 0 is the first child's header and row 1 that child's first teacher.
		assertEquals("陈老师", ((Teacher) list.getItem(1)).getRealname());

		click(main, R.id.btn_right);
		LessonTableActivity table = next(main, LessonTableActivity.class);
		String url = loaded(table, R.id.table_web);
		assertEquals("file:///android_asset/demo/lessontable.html", url);
		// open throws if the asset is missing, so this proves the URL given to the WebView names a
		// real file.
		RuntimeEnvironment.getApplication().getAssets().open("demo/lessontable.html").close();

		Intent month = new Intent().putExtra("toUser", "9001").putExtra("createTime", "2015-10-31 20:00:00")
				.putExtra("yuebao_subjectID", 2);
		MonthlyReportActivity report = Robolectric.buildActivity(MonthlyReportActivity.class, month).setup().get();
		// The report fills after setup, so this waits for the good-points block to show before
		// reading its first card.
		waitUntil(() -> report.findViewById(R.id.good_points_layout).getVisibility() == View.VISIBLE);
		ViewGroup good = (ViewGroup) report.findViewById(R.id.good_horizont_list);
		assertEquals("(12题)古诗默写", ((TextView) good.getChildAt(0).findViewById(R.id.report_subject_name)).getText().toString());

		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Drains the screens started so far, so the null check below sees only what the tap
		// starts.
		while (shadowOf(centre).getNextStartedActivity() != null) {
			// the screens started so far
		}
		click(centre, R.id.RL_usercenter_me);
		// In demo mode the profile entry shows this toast and starts no screen.
		assertEquals("体验用户没有此权限", lastToast());
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	@Test
	public void logoutLeavesDemoAndTheNextLoginUsesTheServer() {
		enterDemo();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.Btn_setting_quit_accoutnumber);
		assertFalse(Demo.isDemo());
		// Logout passes through BlankActivity before LoginActivity, hence the two chained waits.
		LoginActivity login = next(next(setting, BlankActivity.class), LoginActivity.class);
		assertFalse(login.isFinishing());
		// The account field is empty, so nothing from the demo session is filled in.
		assertEquals("", text(login, R.id.edit_user));

		type(login, R.id.edit_user, "13800138000");
		type(login, R.id.edit_password, "123456");
		click(login, R.id.login_submit);
		MainActivity real = next(login, MainActivity.class);
		assertEquals("p1001-token", Account.getInstance().getToken());
		waitUntil(() -> timeline(real).contains(303));
		// After leaving demo, the timeline is fetched from the server and holds no demo IDs.
		assertTrue(requests("/msg/getparentsmsg") > 0);
		assertFalse(timeline(real).contains(900001));
	}

	/** The timeline's order, demo or not: pins that are still valid first, then newest first. */
	@Test
	public void sortMessagePutsValidPinsFirstThenNewestFirst() {
		List<Message> messages = new ArrayList<>();
		// Columns are ID, create time, pinned flag and pin end time. Message 4's pin end has
		// passed, so it sorts with the unpinned messages.
		String[][] rows = { { "1", "2015-10-01 08:00:00", "0", "2000-00-00 00:00:00" },
				{ "2", "2015-10-03 08:00:00", "0", "2000-00-00 00:00:00" },
				{ "3", "2015-09-01 08:00:00", "1", "2099-01-01 00:00:00" },
				{ "4", "2015-10-02 08:00:00", "1", "2015-10-05 00:00:00" }, // the pin has run out
				{ "5", "2015-08-01 08:00:00", "1", "2099-01-01 00:00:00" } };
		for (String[] row : rows) {
			Message m = new Message();
			m.setID(Integer.parseInt(row[0]));
			m.setCreateTime(row[1]);
			m.setIsTop(Integer.parseInt(row[2]));
			m.setTopEndTime(row[3]);
			messages.add(m);
		}
		// sortMessage reorders the list in place; the order is read back from the same list.
		Demo.getInstance(RuntimeEnvironment.getApplication()).sortMessage(messages);
		List<Integer> ids = new ArrayList<>();
		for (Message m : messages) {
			ids.add(m.getID());
		}
		// Valid pins 3 and 5 come first, newer first, then 2, 4 and 1 by create time, newest
		// first.
		assertEquals(Arrays.asList(3, 5, 2, 4, 1), ids);
	}
}
