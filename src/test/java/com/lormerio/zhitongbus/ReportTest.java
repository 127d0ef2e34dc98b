/*
 * Checks the monthly report feature against the stub server. It covers the report screen's subject
 * tabs and six-month pager, the results timeline that opens a report, the month-column layout, and
 * a self-study circle drawn with native graphics. It also checks the helper that attaches outlines
 * to subjects and the task that answers from cache and then from the server. Report times come
 * from time(), relative to now in the server's zone, so the stub's results fall inside the windows
 * the tests ask for. settle idles the main looper and draws a frame, so delayed steps and pager
 * scrolls finish before pages are read.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.activity.MyKidsActivity;
import com.lormerio.zhitongbus.activity.SchoolTimeTableActivity;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.OutlinePR;
import com.lormerio.zhitongbus.entity.SubjectPR;
import com.lormerio.zhitongbus.listener.OnOutlinePrLoadListener;
import com.lormerio.zhitongbus.task.OutlinePrTask;
import com.lormerio.zhitongbus.utils.PrUtil;
import com.lormerio.zhitongbus.view.CustomCircleProgressViewNew;
import com.lormerio.zhitongbus.view.CustomMonthLayout;
import com.lormerio.zhitongbus.view.SecondTypeItemLayout;
import com.lormerio.zhitongbus.view.SelfStudyTypeItem;
import com.lormerio.zhitongbus.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class ReportTest extends AppTest {

	/** The stub's results are months before this one, in the zone of the server's dates. */
	private static final ZoneId ZONE = ZoneId.of("GMT+8");
	/**
	 * The six columns in display order, oldest month first. texts reads them in this order.
	 */
	private static final int[] MONTH_TEXTS = { R.id.one_month_text, R.id.two_month_text, R.id.three_month_text,
			R.id.four_month_text, R.id.five_month_text, R.id.six_month_text };
	private static final int[] MONTH_LABELS = { R.id.one_month_text_buttom, R.id.two_month_text_buttom,
			R.id.three_month_text_buttom, R.id.four_month_text_buttom, R.id.five_month_text_buttom,
			R.id.six_month_text_buttom };

	/** A report's createTime, months from now. */
	private static String time(int months) {
		// Negative months go back. For example, time(-12) is this moment a year ago, outside every
		// window the stub's results fall in.
		return LocalDateTime.now(ZONE).plusMonths(months).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The report as MonthAdapter opens it (a subject circle of a type-6 card). */
	private static MonthlyReportActivity report(String toUser, String createTime, int subjectId) {
		// The extras the report screen reads: whose report it is, the time that ends its six-month
		// window, and the subject to select.
		Intent intent = new Intent().putExtra("toUser", toUser).putExtra("createTime", createTime)
				.putExtra("yuebao_subjectID", subjectId);
		return Robolectric.buildActivity(MonthlyReportActivity.class, intent).setup().get();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the report's delayed steps, then draws a frame so that the pager's scroll ends. */
	private static void settle(Activity activity) {
		idleFor(1000);
		View decor = activity.getWindow().getDecorView();
		// Drawing the decor view into a bitmap of its own size runs a draw pass. ViewPager
		// finishes a pending smooth scroll in computeScroll during draw, so the page is in place
		// before the second idle.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		idleFor(100);
	}

	/** The page the pager shows. */
	private static View shownPage(ViewPager pager) {
		// The shown page is the child whose left edge equals the pager's scroll offset. While a
		// scroll is unfinished no child matches and null is returned, which is why callers settle
		// first.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Each text is followed by '|', so empty columns still count. For example, three empty columns
	 * and then 90, 60, 60 give "|||90|60|60|".
	 */
	private static String texts(View page, int[] ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(((TextView) page.findViewById(id)).getText()).append('|');
		}
		return out.toString();
	}

	private static String outlineNames(View page, int listId) {
		ViewGroup list = (ViewGroup) page.findViewById(listId);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each child of the outline list is a row whose report_subject_name text is collected
			// in row order.
			out.append(((TextView) list.getChildAt(i).findViewById(R.id.report_subject_name)).getText()).append('|');
		}
		return out.toString();
	}

	@Test
	public void monthlyReportShowsSixMonthsAndOutlinesOfTheAskedSubject() {
		signIn();
		MonthlyReportActivity report = report("2001", time(0), 2);
		ViewGroup tabs = (ViewGroup) report.findViewById(R.id.tab_content);
		ViewPager pager = (ViewPager) report.findViewById(R.id.month_Pager);
		// The tabs are built after the subjects load, so the test waits for all three before
		// reading them.
		waitUntil(() -> tabs.getChildCount() == 3);
		assertEquals("月报告", text(report, R.id.tile_bar));
		assertEquals("语文", ((TextView) tabs.getChildAt(0)).getText().toString());
		waitUntil(() -> report.findViewById(R.id.good_points_layout).getVisibility() == View.VISIBLE);
		settle(report);

		// 数学, the asked subject: results 2, 1 and 0 months ago; those 6 months ago and next month stay out
		assertEquals(1, pager.getCurrentItem());
		View page = shownPage(pager);
		String labels = "";
		// Builds the expected labels oldest first, i running from 5 down to 0. In March this gives
		// "10月|11月|12月|1月|2月|3月|".
		for (int i = 5; i >= 0; i--) {
			labels += YearMonth.now(ZONE).minusMonths(i).getMonthValue() + "月|";
		}
		assertEquals(labels, texts(page, MONTH_LABELS));
		assertEquals("|||90|60|60|", texts(page, MONTH_TEXTS));
		assertEquals("(20题)有理数|(20题)一元一次方程|", outlineNames(page, R.id.good_horizont_list));
		// With no points to improve, the whole section is hidden rather than left empty.
		assertEquals(View.GONE, page.findViewById(R.id.bad_points_layout).getVisibility());

		// another tab: 英语, with a point to improve
		tabs.getChildAt(2).performClick();
		settle(report);
		page = shownPage(pager);
		assertEquals("(20题)听力|", outlineNames(page, R.id.good_horizont_list));
		assertEquals("(20题)语法|", outlineNames(page, R.id.bad_horizont_list));

		// no results in the window: the empty view
		ViewFlipper empty = (ViewFlipper) report("2002", time(-12), 0).findViewById(R.id.VF_month);
		waitUntil(() -> empty.getDisplayedChild() == 0);
	}

	@Test
	public void resultsTimelineOpensTheMonthlyReportOfARow() {
		signIn();
		MyKidsActivity kids = Robolectric.buildActivity(MyKidsActivity.class).setup().get();
		click(kids, R.id.RL_mykids_yuebaogao);
		SchoolTimeTableActivity results = next(kids, SchoolTimeTableActivity.class);
		assertEquals("里程碑", text(results, R.id.tile_bar));
		XListView list = (XListView) results.findViewById(R.id.resultListView);
		// Child 0 of the list is its header, so a row exists only once there is more than one
		// child.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
		// The wrapped adapter's item 0 is the row shown as child 1, behind the header.
		Message row = (Message) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals(6, row.getObjectType());
		((SecondTypeItemLayout) list.getChildAt(1)).content_layout_click.performClick();

		MonthlyReportActivity report = next(results, MonthlyReportActivity.class);
		assertEquals(row.getToUser(), report.getIntent().getStringExtra("toUser"));
		assertEquals(row.getCreateTime(), report.getIntent().getStringExtra("createTime"));
		ViewGroup tabs = (ViewGroup) report.findViewById(R.id.tab_content);
		waitUntil(() -> tabs.getChildCount() == 3);
		// coming back marks the row read
		shadowOf(results).receiveResult(report.getIntent(), Activity.RESULT_OK, null);
		waitUntil(() -> StubServer.find("messages", "ID", row.getID()).get("IsRead").getAsBoolean());
	}

	@Test
	public void monthColumnsAreTheSixMonthsUpToTheReportOldestFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomMonthLayout page = new CustomMonthLayout(activity);
		activity.setContentView(page);
		// Gson parses unquoted keys leniently here. Only two months carry results: January 2016
		// with 100 and September 2015 with 0.
		SubjectPR spr = new Gson().fromJson("{SubjectID:2,PrInfo:[{Year:2016,Month:1,Pr:100},{Year:2015,Month:9,Pr:0}]}",
				SubjectPR.class);
		// A report time of February 2016 gives the window September 2015 through February 2016.
		page.setSubjectPrListView(spr, "2016-02-15 08:00:00");
		assertEquals("9月|10月|11月|12月|1月|2月|", texts(page, MONTH_LABELS));
		// no number for 0 and for the months without results (Pr -1)
		assertEquals("||||100||", texts(page, MONTH_TEXTS));
		// The list is padded in place to the six window months, oldest first. Index 5 is February,
		// which has no result and so holds -1.
		assertEquals(-1, spr.getPrInfo().get(5).getPr());
		// the full bar of 100 stays under its number
		page.setPr_layoutShow(spr.getPrInfo());
		// The bars are laid out in a delayed step; a second of looper time lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View number = page.findViewById(R.id.five_month_text);
		View bar = page.findViewById(R.id.five_month_layout);
		int[] numberAt = new int[2];
		int[] barAt = new int[2];
		number.getLocationOnScreen(numberAt);
		bar.getLocationOnScreen(barAt);
		// The bar must be taller than the number and start at or below the number's bottom edge,
		// so the two never overlap.
		assertTrue(bar.getHeight() > number.getHeight() && barAt[1] >= numberAt[1] + number.getHeight());
	}

	/** Drawn as on a phone (a null text throws there). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void selfStudyCirclesDrawWithoutCountsAndRedrawANewValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Message study = new Message();
		study.setObjectType(7);
		study.setCreateTime("2016-02-15 08:00:00");
		// An empty expand info leaves the circles without counts, the case that draws a null text.
		study.setExpandInfo("");
		activity.setContentView(new SelfStudyTypeItem(activity, study));
		// With native graphics the draw pass in settle really renders text, so a null text would
		// fail the test here.
		settle(activity);
		// a value set while the circle is shown is drawn
		View right = activity.findViewById(R.id.seif_right);
		// Clearing the flag first means only an invalidation caused by setProcess makes the wait
		// succeed.
		shadowOf(right).clearWasInvalidated();
		((CustomCircleProgressViewNew) right).setProcess(30);
		waitUntil(() -> shadowOf(right).wasInvalidated());
	}

	@Test
	public void prUtilGivesEachSubjectTheOutlinesOfItsId() {
		List<SubjectPR> sp = new Gson().fromJson("[{SubjectID:1},{SubjectID:2}]", new TypeToken<List<SubjectPR>>() {
		}.getType());
		List<OutlinePR> op = new Gson().fromJson("[{SubjectID:2,GoodOutlines:[{OutlineName:'有理数'}],BadOutlines:[]},"
				+ "{SubjectID:4,GoodOutlines:[{OutlineName:'力'}]}]", new TypeToken<List<OutlinePR>>() {
				}.getType());
		// The same list comes back, changed in place; outlines are matched to subjects by
		// SubjectID.
		assertSame(sp, new PrUtil().parseOutlinePrToSubjectPr(sp, op));
		// Subject 1 has no matching outline entry, so its good outlines stay null.
		assertNull(sp.get(0).getGoodOutlines());
		assertEquals("有理数", sp.get(1).getGoodOutlines().get(0).getOutlineName());
		// An empty BadOutlines array stays an empty list, not null.
		assertEquals(0, sp.get(1).getBadOutlines().size());
	}

	/** OutlinePrTask answers from the cache under SPKey outline_pr first, then from the server, and caches that. */
	@Test
	public void outlinesComeFromTheCacheThenTheServerForTheSixMonthWindow() {
		signIn();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String time = time(0);
		// The cache key is built from the parent ID and the report time, so each report window has
		// its own entry.
		String key = String.format(SPKey.outline_pr, "2001", time);
		// Seeding the cache first lets the test tell the cached answer from the server's.
		CoreSPUtil.getInstance(activity).putString(key, "[{SubjectID:2,GoodOutlines:[{OutlineName:'缓存'}]}]");
		List<List<OutlinePR>> got = new ArrayList<>();
		OnOutlinePrLoadListener listener = new OnOutlinePrLoadListener() {
			@Override
			public void onSuccess(List<OutlinePR> outlines) {
				got.add(outlines);
			}

			@Override
			public void onFailure(String message) {
			}
		};
		new OutlinePrTask(activity, listener).start(2001, time);
		// The cached answer is delivered synchronously inside start; the server's answer comes
		// later as a second call.
		assertEquals("缓存", got.get(0).get(0).getGoodOutlines().get(0).getOutlineName());
		waitUntil(() -> got.size() == 2);
		assertEquals("一元一次方程", got.get(1).get(1).getGoodOutlines().get(1).getOutlineName());
		// The server's answer is written back under the same key, replacing the seeded entry.
		assertTrue(CoreSPUtil.getInstance(activity).getString(key).contains("一元一次方程"));

		// next month's window takes in next month's results (none right): the outline falls to the points to improve
		got.clear();
		new OutlinePrTask(activity, listener).start(2001, time(1));
		waitUntil(() -> got.size() == 1);
		assertEquals("一元一次方程", got.get(0).get(1).getBadOutlines().get(0).getOutlineName());
	}
}
