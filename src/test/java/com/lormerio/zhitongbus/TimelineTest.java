/*
 * Tests of the parent's timeline on the main screen, run under Robolectric against the messages
 * table of StubServer. Each test starts from openMain, which signs in, builds MainActivity and
 * returns once every SEED id is listed. The helpers read the list back through the
 * TimeLineFragment's TimeLineAdapter and look rows up by message id. Some tests add or copy server
 * rows first, then check the adapter's rows, the drawn row views and the server's IsRead flags.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.LessonTableActivity;
import com.lormerio.zhitongbus.activity.MainActivity;
import com.lormerio.zhitongbus.activity.SubjectExamActivity;
import com.lormerio.zhitongbus.activity.TimeLineDetailActivity;
import com.lormerio.zhitongbus.activity.UserCenterActivity;
import com.lormerio.zhitongbus.adapters.TimeLineAdapter;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.fragments.TimeLineFragment;
import com.lormerio.zhitongbus.view.TypeItemLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimelineTest extends AppTest {

	/** The seed messages of the parent and the two children inside the 60-day window. */
	private static final List<Integer> SEED = Arrays.asList(101, 102, 103, 104, 105, 106, 107, 201, 301, 302, 303);

	/** Logs in and opens the main screen, then waits until the timeline shows the seed messages. */
	private static MainActivity openMain() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// containsAll rather than equality, so rows beyond the seed, such as an added 108, don't
		// keep this from returning.
		waitUntil(() -> ids(main).containsAll(SEED));
		return main;
	}

	private static TimeLineAdapter adapter(MainActivity main) {
		// The timeline fragment is looked up by the pager's id, and the cast assumes that fragment
		// is the one sitting there.
		TimeLineFragment fragment = (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.mian_Pager);
		return fragment.xListViewControl.getTimeLineAdapter();
	}

	private static List<Message> rows(MainActivity main) {
		List<Message> out = new ArrayList<>();
		TimeLineAdapter adapter = adapter(main);
		// A null adapter gives an empty list instead of throwing, so a waitUntil condition built
		// on rows simply stays false until the list is set up.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(adapter.getItem(i));
		}
		return out;
	}

	private static List<Integer> ids(MainActivity main) {
		List<Integer> out = new ArrayList<>();
		for (Message m : rows(main)) {
			out.add(m.getID());
		}
		return out;
	}

	private static TypeItemLayout row(MainActivity main, int id) {
		ListView list = (ListView) main.findViewById(R.id.xListView);
		// getView is called with no view to reuse, so each call builds a new TypeItemLayout for
		// that position rather than returning the one on screen.
		return (TypeItemLayout) adapter(main).getView(ids(main).indexOf(id), null, list);
	}

	/** What a self-study circle draws: its number, then its word. */
	private static String drawn(View row, int id) {
		Canvas canvas = new Canvas();
		row.findViewById(id).draw(canvas);
		// Event 0 is the count and event 1 the word, so eight right answers read "8" + "正确" =
		// "8正确".
		return shadowOf(canvas).getDrawnTextEvent(0).text + shadowOf(canvas).getDrawnTextEvent(1).text;
	}

	private static JsonObject stubMessage(int id) {
		// Gives the table's own row, so tests call deepCopy before changing a row they mean to add
		// as a new message.
		return StubServer.find("messages", "ID", id);
	}

	@Test
	public void mainScreenShowsTheTimelineAfterLogin() {
		MainActivity main = openMain();
		List<Message> rows = rows(main);
		// the pinned message first, then newest first; the lesson's follow-ups are joined into its card
		assertEquals(303, rows.get(0).getID());
		assertEquals(R.drawable.msg_icon_methods, shadowOf(row(main, 303).logo_time.getBackground()).getCreatedFromResId());
		for (int i = 2; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).getCreateTime().compareTo(rows.get(i).getCreateTime()) >= 0);
		}
		Message lesson = null;
		for (Message m : rows) {
			if (m.getObjectType() == 1 && m.getObjectID() == 501) {
				lesson = m;
			}
		}
		// If several rows matched, the loop above keeps the last one. Follow-up 102 is reached
		// through the lesson's getLessonXiake, and its row still shows the follow-up's note.
		assertEquals(102, lesson.getLessonXiake().getID());
		assertEquals("数学课已下课，课堂作业已布置", row(main, 102).item_note_text.getText().toString());
		// 310 lies outside the first load and only arrives through loadsOlderMessagesAtTheEnd.
		assertFalse(ids(main).contains(310));

		click(main, R.id.btn_back);
		assertEquals(UserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.btn_right);
		Intent table = shadowOf(main).getNextStartedActivity();
		assertEquals(LessonTableActivity.class.getName(), table.getComponent().getClassName());
		// The timetable link carries the tokens of both children, joined by a comma.
		assertEquals("https://www.tutorbus.example/month/s2001-token,s2002-token", table.getStringExtra("lessontable"));
	}

	@Test
	public void filtersByCategory() {
		MainActivity main = openMain();
		int all = adapter(main).getCount();
		click(main, R.id.IV_kaiguan);
		assertEquals(View.VISIBLE, main.findViewById(R.id.LL_other_icons).getVisibility());

		// buttons, types and counts are matched by index: for example TV_shijuan must leave
		// exactly one row, of ObjectType 41.
		int[] buttons = { R.id.TV_xixun, R.id.TV_shijuan, R.id.TV_genzong, R.id.TV_xueda };
		List<List<Integer>> types = Arrays.asList(Arrays.asList(30, 31, 32), Arrays.asList(41),
				Arrays.asList(6, 7, 8, 22), Arrays.asList(1, 2, 3, 4, 5));
		int[] counts = { 3, 1, 2, 6 };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			List<Message> rows = rows(main);
			assertEquals(counts[i], rows.size());
			for (Message m : rows) {
				assertTrue(types.get(i).contains(m.getObjectType()));
			}
		}
		// TV_message undoes the filter, and the count is compared with the one taken before any
		// filtering.
		click(main, R.id.TV_message);
		assertEquals(all, adapter(main).getCount());
	}

	@Test
	public void loadsOlderMessagesAtTheEnd() {
		MainActivity main = openMain();
		ListView list = (ListView) main.findViewById(R.id.xListView);
		// The ListView wraps the adapter in a HeaderViewListAdapter, so its last position is the
		// footer, and clicking the footer asks for older messages.
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
		wrapper.getView(wrapper.getCount() - 1, null, list).performClick();
		waitUntil(() -> ids(main).contains(310));
		List<Integer> ids = ids(main);
		// 310 is the oldest message, so it is appended at the very end.
		assertEquals(310, (int) ids.get(ids.size() - 1));
	}

	@Test
	public void opensAClassTestAndEachPaperRow() {
		// Message 107 is copied and turned into a class test (ObjectType 9, ObjectID 8001) under
		// the new id 108, and it is added before openMain runs.
		JsonObject classTest = stubMessage(107).deepCopy();
		classTest.addProperty("ID", 108);
		classTest.addProperty("ObjectType", 9);
		classTest.addProperty("ObjectID", 8001);
		StubServer.table("messages").add(classTest);
		MainActivity main = openMain();
		waitUntil(() -> ids(main).contains(108));
		row(main, 108).content_layout_click.performClick();
		// The page address is built from the ObjectID 8001.
		assertEquals("http://www.news-portal.example/newsinfo/8001.html", loaded(next(main, SubjectExamActivity.class), R.id.edu_web));

		// the card of one paper has a subject row and the paper's row
		LinearLayout papers = row(main, 201).findViewById(R.id.add_layout);
		// Child 0 is the subject row and child 1 the paper's row.
		papers.getChildAt(1).performClick();
		SubjectExamActivity paper = next(main, SubjectExamActivity.class);
		assertEquals("http://apps.papers.example/mpaperpreview/7001.html", loaded(paper, R.id.edu_web));
		assertEquals("北京四中初一数学期末试卷", paper.getIntent().getStringExtra("share_title"));
	}

	/**
	 * A phone-sized screen (360×640 dp, xxhdpi), so the measuring below uses a phone's width.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void marksARowReadOnComingBack() {
		MainActivity main = openMain();
		row(main, 102).content_layout_click.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TimeLineDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, ((Message) detail.getSerializableExtra("timeline")).getID());
		// Opening the detail alone leaves the message unread; it is only marked once RESULT_OK
		// comes back.
		assertFalse(stubMessage(102).get("IsRead").getAsBoolean());

		shadowOf(main).receiveResult(detail, Activity.RESULT_OK, null);
		waitUntil(() -> stubMessage(102).get("IsRead").getAsBoolean());
		assertTrue(rows(main).get(ids(main).indexOf(102)).isIsRead());
		// A new view of the same row now shows the gray homework icon.
		assertEquals(R.drawable.msg_icon_homework_gray,
				shadowOf(row(main, 102).logo_time.getBackground()).getCreatedFromResId());
		// the row's own icon setters run
		row(main, 102).setUnReadClock();
		row(main, 102).setHasReadClock();
		boolean stored = false;
		// The stored flag is checked in XueDB, the latest 20 messages of student 2001, and not
		// only on the server.
		for (Message m : new XueDB(main).queryLastMessage(new Object[] { 2001 }, 20)) {
			stored |= m.getID() == 102 && m.isIsRead();
		}
		assertTrue(stored);
		// Only the row that was opened is marked; 101 stays unread.
		assertFalse(stubMessage(101).get("IsRead").getAsBoolean());

		// the self-study card keeps its counts inside the card on a phone's screen, and is marked read in its turn
		TypeItemLayout study = row(main, 107);
		// The width is exactly the window's width and the height is unbounded, the way a list row
		// is measured.
		study.measure(MeasureSpec.makeMeasureSpec(main.getWindow().getDecorView().getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		study.layout(0, 0, study.getMeasuredWidth(), study.getMeasuredHeight());
		View circle = study.findViewById(R.id.seif_right);
		Rect at = new Rect();
		circle.getDrawingRect(at);
		// The circle's rect is moved into the content layout's coordinates, so its right edge can
		// be compared with that layout's width.
		study.content_layout_click.offsetDescendantRectToMyCoords(circle, at);
		assertTrue(at.right <= study.content_layout_click.getWidth());
		// 8 of 10 right: each count has its own circle
		assertTrue(drawn(study, R.id.seif_right).endsWith("正确"));
		waitUntil(() -> "8正确".equals(drawn(study, R.id.seif_right)) && "2错误".equals(drawn(study, R.id.seif_wrong)));
		study.content_layout_click.performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
		waitUntil(() -> stubMessage(107).get("IsRead").getAsBoolean());
		// 106 stays unread after 107 is marked.
		assertFalse(stubMessage(106).get("IsRead").getAsBoolean());
	}

	@Test
	public void keepsATappedCategoryWhenTheListRefreshes() {
		MainActivity main = openMain();
		View logo = row(main, 301).logo_time;
		logo.performClick();
		// the tap's animation runs to its end: only the news are shown
		Animation tap = logo.getAnimation();
		// Stepping the animation to 0 and then 1000 ms drives it to its end, and the filter is
		// only expected after that.
		tap.getTransformation(0, new Transformation());
		tap.getTransformation(1000, new Transformation());
		assertEquals(Arrays.asList(301), ids(main));

		JsonObject news = stubMessage(301).deepCopy();
		news.addProperty("ID", 311);
		// Dated one day ago at 15:30, so the copy is newer than 301 and is listed ahead of it.
		news.addProperty("daysAgo", 1);
		news.addProperty("time", "15:30:00");
		StubServer.table("messages").add(news);
		// a refresh brings a new one in: the list stays on the news
		((TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.mian_Pager)).xListViewControl.onRefresh();
		waitUntil(() -> ids(main).contains(311));
		// The refreshed list still holds only news, with the new one first.
		assertEquals(Arrays.asList(311, 301), ids(main));
	}
}
