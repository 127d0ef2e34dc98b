package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.lormerio.core.library.view.DocumentImageViewPager;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.HomeWorkWebActivity;
import com.lormerio.zhitongbus.activity.PhotoScanActivity;
import com.lormerio.zhitongbus.activity.PingJiaWebActivity;
import com.lormerio.zhitongbus.activity.SuiTangWebActivity;
import com.lormerio.zhitongbus.activity.TimeLineDetailActivity;
import com.lormerio.zhitongbus.component.LessonplanData;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A lesson's detail, opened from a timeline row, and its documents, exercise, homework and evaluation. */
public class LessonTest extends AppTest {

	private static final String PAGES = "http://resupload.lessons.example/pages/page1.png,http://resupload.lessons.example/pages/page2.png";

	/** Opens the detail as a timeline row does (extra "timeline"), for a message to child 2001 (李小明) as in messages.json. */
	private static TimeLineDetailActivity openRow(int id, int type, int lessonId, String expandInfo) {
		Message m = new Message();
		m.setID(id);
		m.setObjectType(type);
		m.setObjectID(lessonId);
		m.setToUser("2001");
		m.setExpandInfo(expandInfo);
		m.createIDType();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineDetailActivity.class);
		intent.putExtra("timeline", m);
		TimeLineDetailActivity detail = Robolectric.buildActivity(TimeLineDetailActivity.class, intent).setup().get();
		waitUntil(() -> !text(detail, R.id.points).isEmpty());
		return detail;
	}

	/** The names of the detail's buttons (教案, 练习, 作业, 课后评价). */
	private static List<String> items(Activity detail) {
		GridView grid = detail.findViewById(R.id.detail_grid);
		List<String> names = new ArrayList<>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.detail_name)).getText().toString());
		}
		return names;
	}

	private static void clickItem(Activity detail, String name) {
		GridView grid = detail.findViewById(R.id.detail_grid);
		int i = items(detail).indexOf(name);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	/** The URL that the web page opened by the button loads. */
	private static String webUrl(Activity detail, String name, Class<? extends Activity> screen) {
		clickItem(detail, name);
		Activity web = next(detail, screen);
		return loaded(web, R.id.suitang_web);
	}

	/** Drops the first row of a stub table (through reflection: the stub's Gson classes are not the sandbox's). */
	private static void dropFirstRow(String table) throws Exception {
		Object rows = StubServer.class.getMethod("table", String.class).invoke(null, table);
		rows.getClass().getMethod("remove", int.class).invoke(rows, 0);
	}

	@Test
	public void openLessonDetail() throws Exception {
		signIn();
		TimeLineDetailActivity detail = openRow(102, 3, 501, "");
		assertEquals("李小明", text(detail, R.id.center_user_name));
		assertEquals("数学", text(detail, R.id.center_sub_name));
		assertEquals("陈老师", text(detail, R.id.center_teacher_name));
		assertEquals("配方法,求根公式", text(detail, R.id.points));
		assertEquals(Arrays.asList("教案", "练习", "作业"), items(detail));

		// the server has lost the lesson: the copy stored by the first visit is shown
		dropFirstRow("lessons");
		detail = openRow(102, 3, 501, "");
		assertEquals("配方法,求根公式", text(detail, R.id.points));
		assertEquals(Arrays.asList("教案", "练习", "作业"), items(detail));
	}

	@Test
	public void seeDocumentPages() throws Exception {
		signIn();
		TimeLineDetailActivity detail = openRow(101, 2, 501, "");
		assertEquals(Arrays.asList("教案", "练习"), items(detail));
		clickItem(detail, "教案");
		PhotoScanActivity scan = next(detail, PhotoScanActivity.class);
		assertEquals(PAGES, scan.getIntent().getStringExtra("url"));
		DocumentImageViewPager pager = scan.findViewById(R.id.image_relative);
		assertEquals(2, ((ViewPager) pager.getChildAt(0)).getAdapter().getCount());

		// the conversion fails: the pages cached by the first one are shown
		dropFirstRow("documents");
		clickItem(detail, "教案");
		assertEquals(PAGES, next(detail, PhotoScanActivity.class).getIntent().getStringExtra("url"));
	}

	@Test
	public void openExerciseHomeworkAndEvaluation() {
		signIn();
		TimeLineDetailActivity detail = openRow(103, 4, 501, "{\"LessonPlanID\":501,\"AllLevel\":1}");
		assertEquals(Arrays.asList("教案", "练习", "作业", "课后评价"), items(detail));
		// the exercise is done (status 3): opened with ?als=open; the homework is not
		assertEquals("https://www.tutorbus.example/mdetail/9002-s2001-token?als=open", webUrl(detail, "练习", SuiTangWebActivity.class));
		assertEquals("https://www.tutorbus.example/mdetail/9001-s2001-token", webUrl(detail, "作业", HomeWorkWebActivity.class));
		assertEquals("https://www.tutorbus.example/khpj/501-s2001-token", webUrl(detail, "课后评价", PingJiaWebActivity.class));
	}

	@Test
	public void lessonWithoutHomeworkOrEvaluation() {
		signIn();
		// a lesson notice (type 1) without documents offers nothing
		assertEquals(Arrays.asList(), items(openRow(105, 1, 502, "")));
		TimeLineDetailActivity detail = openRow(106, 5, 502, "");
		assertEquals(Arrays.asList("教案", "练习"), items(detail));
		assertEquals("https://www.tutorbus.example/mdetail/9003-s2001-token", webUrl(detail, "练习", SuiTangWebActivity.class));
	}

	@Test
	public void storesEachPlanOfEachChildApart() {
		XueDB db = new XueDB(RuntimeEnvironment.getApplication());
		int[][] pairs = { { 12, 345 }, { 123, 45 } };
		for (int[] pair : pairs) {
			LessonPlanInformation plan = new LessonPlanInformation();
			plan.setId(pair[0]);
			plan.setPointsNames("plan " + pair[0]);
			new LessonplanData(plan).convertID(pair[1]);
			db.createOrUpdateLessonPlanInformation(plan);
		}
		assertEquals("plan 12", db.queryLessonByID(12, 345).getPointsNames());
		assertEquals("plan 123", db.queryLessonByID(123, 45).getPointsNames());
	}
}
