/*
 * Tests the new-message summary that MainActivity starts after login, and the HighlightActivity
 * overlay for one message. The summary's ViewFlipper shows child 2 when there are new messages and
 * child 1 when the request fails, so each test waits on the displayed child before reading texts.
 * swipe sends a down, a move and an up to act out a vertical drag, which closes both screens.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lormerio.zhitongbus.activity.HaveMsgActivity;
import com.lormerio.zhitongbus.activity.HighlightActivity;
import com.lormerio.zhitongbus.activity.MainActivity;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.HaveMsg;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.view.DianMingTypeItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The new-message summary that the main screen opens, and the one-message overlay. */
public class HaveMsgTest extends AppTest {

	private static void swipe(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time and x. The move jumps straight to toY, so the drag
		// is one large step.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void mainScreenShowsTheNewMessageSummary() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HaveMsgActivity summary = next(main, HaveMsgActivity.class);
		ViewFlipper flipper = (ViewFlipper) summary.findViewById(R.id.VF_judge_msg);
		// Child 2 is the page listing new messages. The reply arrives on the main looper, which
		// waitUntil runs.
		waitUntil(() -> flipper.getDisplayedChild() == 2);
		assertEquals("王芳家长  您有新消息了！", text(summary, R.id.TV_main_msg));
		// eleven kinds of unread messages: four rows and the rest under 其它消息
		assertEquals("您共有11条新消息", text(summary, R.id.TV_main_msg_all));
		ListView list = (ListView) summary.findViewById(R.id.LV_main_msg);
		assertEquals(5, list.getAdapter().getCount());
		HaveMsg first = (HaveMsg) list.getAdapter().getItem(0);
		assertEquals("排课通知", first.getObjectName());
		HaveMsg rest = (HaveMsg) list.getAdapter().getItem(4);
		assertEquals("其它消息", rest.getObjectName());
		// The last row gathers 7 of the 11 messages.
		assertEquals(7, rest.getCounts());

		// An upward swipe on the message icon closes the summary.
		swipe(summary.findViewById(R.id.IV_main_have_msg), 600, 100);
		assertTrue(summary.isFinishing());
	}

	@Test
	public void showsNoNewMessagesWhenTheSummaryFails() {
		signIn();
		// the server refuses the request (a token it no longer knows)
		Account.getInstance().getParent().setToken("expired");
		HaveMsgActivity summary = Robolectric.buildActivity(HaveMsgActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) summary.findViewById(R.id.VF_judge_msg);
		// Child 1 is the no-new-messages page, which a failed request also leads to.
		waitUntil(() -> flipper.getDisplayedChild() == 1);
		assertEquals("王芳家长  您暂无新消息！", text(summary, R.id.TV_main_no_msg));
	}

	@Test
	public void highlightsOneMessage() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		XueDB db = new XueDB(main);
		// Waits until the database holds four messages for lesson 501, filled after MainActivity
		// starts, then picks message 101 from them.
		waitUntil(() -> db.queryMessageLessonOtherInfoByLessonID(501).size() == 4);
		Message message = null;
		for (Message m : db.queryMessageLessonOtherInfoByLessonID(501)) {
			if (m.getID() == 101) {
				message = m;
			}
		}
		HighlightActivity highlight = Robolectric.buildActivity(HighlightActivity.class,
				new android.content.Intent(main, HighlightActivity.class).putExtra("timeline", message)).setup().get();
		RelativeLayout layout = (RelativeLayout) highlight.findViewById(R.id.add_layou);
		// The overlay's card is the layout's first child; for this message it is a
		// DianMingTypeItem.
		DianMingTypeItem card = (DianMingTypeItem) layout.getChildAt(0);
		assertEquals("上课点名", card.item_title.getText().toString());
		assertEquals("李小明同学已到校，开始上课", card.item_note_text.getText().toString());

		// dragging the card down to the bottom closes it
		swipe(card, 100, 5000);
		assertTrue(highlight.isFinishing());
		// a kind of message it has no card for closes it at once
		message.setObjectType(30);
		// A message without a card finishes the activity during setup, so isFinishing is already
		// true.
		HighlightActivity other = Robolectric.buildActivity(HighlightActivity.class,
				new android.content.Intent(main, HighlightActivity.class).putExtra("timeline", message)).setup().get();
		assertTrue(other.isFinishing());
		// Runs the main looper's tasks posted up to six seconds ahead before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}
}
