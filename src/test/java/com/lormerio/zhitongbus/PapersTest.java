/*
 * Opens the web screens reached from timeline rows and paper lists, then checks the title text and
 * the URL each WebView loads. The screens covered are a self-study paper, a school paper preview
 * with its share popup, an education article, and the lesson timetable. Each screen is built with
 * the same intent extras its caller puts. The share test reads what was sent from the static
 * WXAPIFactory.SENT and Platform.SHARED lists and from the stub server's log. The timetable test
 * switches the shadowed network off and on and checks the per-URL flag in CoreSPUtil, which
 * decides whether an offline visit may load from cache.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.EducationInformationActivity;
import com.lormerio.zhitongbus.activity.LessonTableActivity;
import com.lormerio.zhitongbus.activity.SelfStudyActivity;
import com.lormerio.zhitongbus.activity.SelfStudyWebActivity;
import com.lormerio.zhitongbus.activity.SubjectExamActivity;
import com.lormerio.zhitongbus.activitycontrol.SameStep;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

public class PapersTest extends AppTest {

	private static final String PAPER = "http://apps.papers.example/mpaperpreview/123.html";

	/**
	 * setClass sets the target component, so callers build an Intent with extras only.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** As SchoolPaperTypeItem opens a paper. */
	private static SubjectExamActivity paper() {
		// The paper id "123" and subject "2" given here reappear in the server log line the share
		// test expects, "share paper 123 subject 2 to 2001".
		return open(SubjectExamActivity.class, new Intent().putExtra("subject_exam", PAPER)
				.putExtra("subject_exam_paperid", "123").putExtra("subject_id", "2").putExtra("share_title", "四中期中数学"));
	}

	@Test
	public void selfStudyOpensThePaperWithTheChildsToken() {
		signIn();
		// as TimeLineAdapter opens a type-7 row
		Serializable rows = (Serializable) new MessageDataUtil().getSelfStudyEntities(
				"[{PaperID:11,SubjectID:2,SubjectName:'数学',RightCount:0,DoneCount:0,Counts:10},"
						+ "{PaperID:12,SubjectID:3,SubjectName:'英语',RightCount:8,DoneCount:10,Counts:12}]");
		// "self_touser" names the child whose token the paper URL must carry. The time extra
		// supplies the date in the title.
		SelfStudyActivity list = open(SelfStudyActivity.class, new Intent().putExtra("selfStudyEntities", rows)
				.putExtra("selfStudyActivityTime", "2015-09-10 10:00:00").putExtra("self_touser", "2001"));
		// Only the month and day of the time extra, 09.10, appear in the title.
		assertEquals("自主学习总结—09.10", text(list, R.id.tile_bar));
		ListView rowsView = list.findViewById(R.id.self_list);
		assertEquals(2, rowsView.getAdapter().getCount());
		// Position 1 selects the second row, paper 12 in English. A null view is enough for the
		// click listener.
		rowsView.performItemClick(null, 1, 1);
		SelfStudyWebActivity web = next(list, SelfStudyWebActivity.class);
		assertEquals("英语", text(web, R.id.tile_bar));
		// The URL is built from paper id 12 and child 2001's token.
		assertEquals("https://www.school-portal.example/mdetail/12-s2001-token?als=open", loaded(web, R.id.suitang_web));
	}

	@Test
	public void schoolPaperShowsItsPreview() {
		// No signIn is done here, so the preview and its title load without an account.
		SubjectExamActivity exam = paper();
		assertEquals("名校试卷", text(exam, R.id.date_text));
		assertEquals(PAPER, loaded(exam, R.id.edu_web));
	}

	@Test
	public void sharesToWeChatQQAndAChild() {
		signIn();
		// Both lists are cleared so that indexes 0 and 1 below hold only this test's sends.
		WXAPIFactory.SENT.clear();
		Platform.SHARED.clear();
		// a child the server no longer binds to this parent
		Student other = new Student();
		other.setUserId(2003);
		other.setRealname("张华");
		// getStudents returns a list that can be added to, and the popup below lists this extra
		// child too.
		Account.getInstance().getStudents().add(other);
		SubjectExamActivity exam = paper();
		click(exam, R.id.TV_right_share);
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.GV_share_pop);
		// Seven entries: the four platforms first, then every child in Account's order, including
		// the added one.
		String[] names = { "微信好友", "朋友圈", "QQ", "QQ空间", "李小明", "李小红", "张华" };
		assertEquals(names.length, grid.getAdapter().getCount());
		View[] rows = new View[names.length];
		for (int i = 0; i < names.length; i++) {
			rows[i] = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) rows[i].findViewById(R.id.TV_item_share)).getText().toString());
		}

		rows[0].performClick();
		rows[1].performClick();
		assertEquals("session " + PAPER + " 名校试卷 四中期中数学", WXAPIFactory.SENT.get(0));
		// The two WeChat sends differ in scene and in which title strings they carry.
		assertEquals("timeline " + PAPER + " 四中期中数学 四中期中数学", WXAPIFactory.SENT.get(1));
		rows[2].performClick();
		rows[3].performClick();
		// The QQ and QZone shares complete asynchronously, so the count is polled before reading.
		waitUntil(() -> Platform.SHARED.size() == 2);
		assertTrue(Platform.SHARED.get(0), Platform.SHARED.get(0).startsWith("QQ {"));
		assertTrue(Platform.SHARED.get(0).contains("titleUrl=" + PAPER));
		assertTrue(Platform.SHARED.get(1).startsWith("QZone {"));
		assertTrue(Platform.SHARED.get(1).contains("text=名校试题分享" + PAPER));

		rows[4].performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_info) != null);
		assertEquals("已成功分享给小明,孩子登录星课即可在通知中查看。", text(ShadowDialog.getLatestDialog(), R.id.txt_share_info));
		// Sharing to a child shows a confirmation dialog and sends a request naming the paper, the
		// subject and child 2001.
		assertTrue(StubServer.log().contains("share paper 123 subject 2 to 2001"));

		// the server refuses the unbound child: no confirmation, nothing shared
		rows[6].performClick();
		// The loading dialog is captured so the test can show that no newer dialog replaced it
		// once loading ended.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		assertEquals(loading, ShadowDialog.getLatestDialog());
		// Only the earlier share to 2001 is logged, so the refused child left no record.
		assertEquals(1, StubServer.log().stream().filter(l -> l.startsWith("share paper")).count());
	}

	/**
	 * This overload reads text from a dialog, where the inherited helper reads from an activity.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void educationNewsShowsTheArticle() {
		// as TimeLineAdapter opens a type-30 row
		EducationInformationActivity news = open(EducationInformationActivity.class,
				new Intent().putExtra("edu_info", "http://www.news-portal.example/newsinfo/55.html")
						.putExtra("edu_info_title", "如何陪孩子度过初一"));
		// The title comes from "edu_info_title" and the page from "edu_info", with no sign-in
		// needed.
		assertEquals("如何陪孩子度过初一", text(news, R.id.date_text));
		assertEquals("http://www.news-portal.example/newsinfo/55.html", loaded(news, R.id.edu_web));
	}

	@Test
	public void lessonTableShowsAllChildren() {
		signIn();
		// toIntentLessonTable needs an activity to start from, so a bare Activity serves as host.
		Activity host = Robolectric.setupActivity(Activity.class);
		SameStep.toIntentLessonTable(host);
		LessonTableActivity table = next(host, LessonTableActivity.class);
		assertEquals("课表", text(table, R.id.date_text));
		// The month URL joins both children's tokens with a comma.
		assertEquals("https://www.tutorbus.example/month/s2001-token,s2002-token", loaded(table, R.id.table_web));
	}

	@Test
	public void lessonTableShowsOfflineOnlyAPageLoadedBefore() {
		// as MyKidsActivity opens one child's table
		String url = "https://www.school.example/month/s2001-token";
		Intent intent = new Intent().putExtra("lessontable", url);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		LessonTableActivity table = open(LessonTableActivity.class, intent);
		// Before signIn the table shows the "nokids" text instead of loading.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nokids), text(table, R.id.TV_lessontable));

		signIn();
		// The current network info is saved so it can be restored after the offline step.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		table = open(LessonTableActivity.class, intent);
		assertEquals(View.VISIBLE, table.findViewById(R.id.RL_lessontable).getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nonet), text(table, R.id.TV_lessontable));
		// Offline, and with no page finished before, the panel shows the no-network text and
		// nothing is loaded.
		assertNull(loaded(table, R.id.table_web));

		shadowOf(cm).setActiveNetworkInfo(online);
		table = open(LessonTableActivity.class, intent);
		WebView web = table.findViewById(R.id.table_web);
		assertEquals(url, loaded(table, R.id.table_web));
		// a failed load is not kept, a finished one is
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// A load that reports an error between start and finish leaves the URL's flag false.
		assertFalse(CoreSPUtil.getInstance(table).getBoolean(url));
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// A clean start-then-finish sets the flag true under the URL as key.
		assertTrue(CoreSPUtil.getInstance(table).getBoolean(url));

		shadowOf(cm).setActiveNetworkInfo(null);
		table = open(LessonTableActivity.class, intent);
		web = table.findViewById(R.id.table_web);
		assertEquals(url, loaded(table, R.id.table_web));
		// Offline again, but with the flag now set, the page loads with cache-first mode instead
		// of showing the no-network panel.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
	}
}
