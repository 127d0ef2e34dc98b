/*
 * Tests the screens that manage a parent's children against the stub server. It covers switching
 * and unbinding children on MyKidsActivity, binding a child found by account search or by a
 * scanned QR code, chatting with a related teacher, and the picture a reused gallery row shows.
 * Most tests sign in through AppTest first, then check both the screens and the stub server's
 * records; children returns the parent's stored child list as text such as [2001,2002]. search
 * types an account and presses Enter, and addFound taps add on the single result row.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.AddkidsActivity;
import com.lormerio.zhitongbus.activity.BindKidsIntroduceActivity;
import com.lormerio.zhitongbus.activity.CaptureActivity;
import com.lormerio.zhitongbus.activity.MyKidsActivity;
import com.lormerio.zhitongbus.activity.RelateTeacherActivity;
import com.lormerio.zhitongbus.activity.SearchkidsActivity;
import com.lormerio.zhitongbus.activity.TeacherMessageActivity;
import com.lormerio.zhitongbus.activity.UserCenterActivity;
import com.lormerio.zhitongbus.adapters.CenterImageGallery;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Student;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KidsTest extends AppTest {

	private static String children() {
		// Reads parent 1001's record on the stub server, so the checks see what the server stored
		// rather than what the app shows.
		return StubServer.find("users", "userID", 1001).get("children").toString();
	}

	private static String row(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(SearchkidsActivity search, String account) {
		type(search, R.id.ET_search_kids, account);
		// Gives the field focus so the Enter key sent through the activity reaches it.
		search.findViewById(R.id.ET_search_kids).requestFocus();
		// Only the key-down of Enter is sent, and the waits on results below show this is enough
		// to start a search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Adds the found child (the search list's only row) and waits for the bind to finish. */
	private static void addFound(SearchkidsActivity search, String name) {
		ListView list = search.findViewById(R.id.LV_search_kids);
		// Waits for exactly one result row with the expected name, because rows appear only after
		// the server replies.
		waitUntil(() -> list.getChildCount() == 1 && name.equals(row(list.getChildAt(0), R.id.TV_item_search_kids_name)));
		list.getChildAt(0).findViewById(R.id.TV_item_search_kids_add).performClick();
	}

	@Test
	public void switchesAndUnbindsAChild() {
		signIn();
		ActivityController<MyKidsActivity> screen = Robolectric.buildActivity(MyKidsActivity.class).setup();
		MyKidsActivity kids = screen.get();
		RecyclerView gallery = kids.findViewById(R.id.recyclerview_horizontal_add);
		// Two children plus the add cell make three.
		waitUntil(() -> gallery.getChildCount() == 3);
		// the second child is chosen: the lesson table is his, also after coming back to this screen
		gallery.getChildAt(1).findViewById(R.id.IV_mykids_layout).performClick();
		for (int i = 0; i < 2; i++) {
			click(kids, R.id.RL_mykids_kebiao);
			// The started screen gets a URL ending in the second child's token, which ties the
			// table to the chosen child.
			assertEquals("https://www.school.example/month/s2002-token",
					shadowOf(kids).getNextStartedActivity().getStringExtra("lessontable"));
			screen.pause().resume();
		}

		// The right title button switches to the management list, where each child has a delete
		// button.
		click(kids, R.id.btn_right);
		RecyclerView manage = kids.findViewById(R.id.recyclerview_horizontal);
		// The management list shows only the two children, without the add cell.
		waitUntil(() -> manage.getChildCount() == 2);
		manage.getChildAt(0).findViewById(R.id.delete_button).performClick();
		waitUntil(() -> Account.getInstance().getStudents().size() == 1);
		// Unbinding the first child leaves only 2002 on the server and removes 2001 from the local
		// database, so queryChilds returns null.
		assertEquals("[2002]", children());
		assertNull(new XueDB(kids).queryChilds(Arrays.asList(2001)));
		// Tapping the right button again leaves management; the gallery then holds the remaining
		// child and the add cell.
		click(kids, R.id.btn_right);
		waitUntil(() -> gallery.getChildCount() == 2);
		assertEquals("李小红", row(gallery.getChildAt(0), R.id.TV_mykids_kid_name));
	}

	@Test
	public void unbindsTheSelectedChildThenTheLast() {
		signIn();
		// opened from the user centre's second child
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyKidsActivity.class).putExtra("recyle_view_position", 1);
		MyKidsActivity kids = Robolectric.buildActivity(MyKidsActivity.class, intent).setup().get();
		click(kids, R.id.btn_right);
		RecyclerView manage = kids.findViewById(R.id.recyclerview_horizontal);
		waitUntil(() -> manage.getChildCount() == 2);
		// Deletes the second row, the child selected on opening; the server keeps 2001.
		manage.getChildAt(1).findViewById(R.id.delete_button).performClick();
		waitUntil(() -> manage.getChildCount() == 1);
		assertEquals("[2001]", children());
		manage.getChildAt(0).findViewById(R.id.delete_button).performClick();

		// no child left: the add item alone
		RecyclerView gallery = kids.findViewById(R.id.recyclerview_horizontal_add);
		waitUntil(() -> gallery.getVisibility() == View.VISIBLE && gallery.getChildCount() == 1);
		assertEquals("[]", children());
		// With no child left, the button reads 管理 again.
		assertEquals("管理", text(kids, R.id.btn_right));
		assertTrue(Account.getInstance().getStudents().isEmpty());
	}

	@Test
	public void bindsAChildFoundByAccount() {
		signIn();
		BindKidsIntroduceActivity intro = Robolectric.buildActivity(BindKidsIntroduceActivity.class).setup().get();
		// The click handler is called directly with a null view to open AddkidsActivity.
		intro.bindChild(null);
		AddkidsActivity add = next(intro, AddkidsActivity.class);
		click(add, R.id.RL_add_kids_sousuo);
		SearchkidsActivity search = next(add, SearchkidsActivity.class);

		search(search, "nobody");
		// An unknown account ends with the add_kids_fail toast.
		waitUntil(() -> search.getString(R.string.add_kids_fail).equals(lastToast()));

		search(search, "xiaoming01");
		addFound(search, "李小明");
		// A child already bound to this parent gives a toast and leaves the server's list
		// unchanged.
		waitUntil(() -> "已经绑定过这个孩子".equals(lastToast()));
		assertEquals("[2001,2002]", children());

		search(search, "zhanghua03");
		addFound(search, "张华");
		waitUntil(search::isFinishing);
		// A new child is added on the server and in Account, and the search screen closes.
		assertEquals("绑定成功", lastToast());
		assertEquals("[2001,2002,2003]", children());
		assertEquals(3, Account.getInstance().getStudents().size());
	}

	@Test
	public void findsAChildWhoseAccountHoldsSpacesAndChinese() {
		// Gives the stub child an account with spaces, an ampersand and Chinese, so the search
		// text must reach the server unchanged to find the child.
		StubServer.find("users", "userID", 2003).addProperty("username", "张华 & 03");
		signIn();
		SearchkidsActivity search = Robolectric.buildActivity(SearchkidsActivity.class).setup().get();
		search(search, "张华 & 03");
		ListView list = search.findViewById(R.id.LV_search_kids);
		waitUntil(() -> list.getChildCount() == 1 && "张华".equals(row(list.getChildAt(0), R.id.TV_item_search_kids_name)));
	}

	/** The camera's preview frame (NV21, 640x480 as the shadow camera says): white, with the QR code of text if given. */
	private static byte[] frame(String text) throws Exception {
		// An NV21 frame is a full-size luma plane followed by a half-size chroma plane:
		// 640*480*3/2 = 460800 bytes.
		byte[] yuv = new byte[640 * 480 * 3 / 2];
		// Filling with 255 makes every luma byte white.
		Arrays.fill(yuv, (byte) 255);
		if (text != null) {
			// Encodes the text as a 300x300 matrix whose dark modules are written as black luma
			// pixels.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						// The offsets centre the code in the frame: (640-300)/2 = 170 across and
						// (480-300)/2 = 90 down. Only the luma plane is written.
						yuv[(y + 90) * 640 + x + 170] = 0;
					}
				}
			}
		}
		return yuv;
	}

	@Test
	public void scansAChildAccountFrameByFrame() throws Exception {
		signIn();
		// Grants the camera permission so the capture screen can open the camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Every media source reports a 200 ms duration and no preparation delay, so the beep
		// player can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each created player's shadow so the beep can be checked later.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		AddkidsActivity add = Robolectric.buildActivity(AddkidsActivity.class).setup().get();
		click(add, R.id.RL_add_kids_sao);
		CaptureActivity capture = next(add, CaptureActivity.class);
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		// Calls each registered callback's surfaceCreated, so the screen goes on as if its preview
		// surface were ready.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The camera is read from the private field to drive its preview callbacks.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		ShadowCamera camera = shadowOf((Camera) field.get(capture));
		// Previewing shows the screen started the camera once the surface was reported.
		assertTrue(camera.isPreviewing());

		// a frame without a code gives nothing; the next frame's code is read
		camera.invokePreviewCallback(frame(null));
		camera.invokePreviewCallback(frame("zhanghua03"));
		SearchkidsActivity search = next(capture, SearchkidsActivity.class);
		// No further screen is started, so the decoded code led to a single search.
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertEquals(1, players.size());
		assertEquals(R.raw.beep, players.get(0).getSourceResId());
		// Exactly one player was made, and it plays the beep resource.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The decoded text is placed in the search field.
		assertEquals("zhanghua03", text(search, R.id.ET_search_kids));

		addFound(search, "张华");
		waitUntil(search::isFinishing);
		assertEquals("[2001,2002,2003]", children());
	}

	@Test
	public void chatsWithATeacher() {
		signIn();
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		CoreSPUtil sp = CoreSPUtil.getInstance(centre);
		XueDB db = new XueDB(centre);
		// Waits until the preference keys for both children's teachers and the stored message
		// contents exist before opening the teacher list.
		waitUntil(() -> sp.getString(String.format(SPKey.myteacher, 2001)) != null
				&& sp.getString(String.format(SPKey.myteacher, 2002)) != null && db.queryMsgContents() != null);
		click(centre, R.id.RL_usercenter_teacher);
		RelateTeacherActivity teachers = next(centre, RelateTeacherActivity.class);
		ListView list = teachers.findViewById(R.id.LV_relativeteacher);
		// 李小明: 陈老师, 刘老师; 李小红: 陈老师
		waitUntil(() -> list.getChildCount() == 5);
		assertEquals("(数学)", row(list.getChildAt(1), R.id.TV_relativeteacher_teachertype));
		View liu = list.getChildAt(2);
		assertEquals("刘老师", row(liu, R.id.TV_relativeteacher_teachername));
		assertEquals("1", row(liu, R.id.IV_relativeteacher_rate));
		liu.findViewById(R.id.RL_relativeteacher).performClick();

		TeacherMessageActivity chat = next(teachers, TeacherMessageActivity.class);
		ListView messages = chat.findViewById(R.id.list_message);
		// The chat opens with the two stored messages for this teacher.
		assertEquals(2, messages.getAdapter().getCount());
		// Opening the chat marks message 502 read on the server.
		waitUntil(() -> StubServer.find("msgcontent", "ID", 502).get("IsRead").getAsBoolean());

		click(chat, R.id.btn_sendmessage);
		// An empty message only sets a field error; the log holds no send request.
		assertEquals("请输入消息内容", ((EditText) chat.findViewById(R.id.edit_inputInfo)).getError().toString());
		assertTrue(StubServer.log().stream().noneMatch(l -> l.contains("/msg/send")));

		type(chat, R.id.edit_inputInfo, "谢谢刘老师");
		click(chat, R.id.btn_sendmessage);
		// The sent message is appended to the chat, making three.
		waitUntil(() -> messages.getAdapter().getCount() == 3);
		com.google.gson.JsonObject sent = StubServer.find("msgcontent", "MsgContent", "谢谢刘老师");
		// The server record is addressed to teacher 3002 and carries reference 501 and the child's
		// ID 2001.
		assertEquals("3002", sent.get("ToUser").getAsString());
		assertEquals(501, sent.get("RefferID").getAsInt());
		assertEquals(2001, sent.get("ObjectID").getAsInt());
		// The local database also holds three messages for teacher 3002 and parent 1001.
		assertEquals(3, db.queryMsgContentsByTeacherId(3002, 1001).size());
	}

	/** The row's picture once Picasso has handed it over (its dispatcher waits 200 ms, which the test clock runs only when told). */
	private static int picture(ImageView image) {
		// Advances the clock 100 ms per poll, so the 200 ms dispatcher wait passes over two polls
		// of waitUntil.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Returns 0 while no drawable is set, otherwise the resource it came from; the test
		// expects -1 for the picture loaded from a file.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aReusedChildRowShowsItsOwnPicture() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Student first = new Student();
		// The first child's picture is a project file given as a file URI, so loading needs no
		// network.
		first.setPicture(Uri.fromFile(new File("src/main/res/drawable/logo_small.png").getAbsoluteFile()).toString());
		CenterImageGallery gallery = new CenterImageGallery(activity, Arrays.asList(first, new Student()));
		// One view holder is bound to both positions, as a RecyclerView does when it reuses a row.
		CenterImageGallery.ViewHolder row = gallery.onCreateViewHolder(new FrameLayout(activity), 0);
		ImageView image = row.IV_usercenter_firstchild;
		gallery.onBindViewHolder(row, 0);
		waitUntil(() -> picture(image) == -1);
		// the next child has no picture: the child drawable, not the first child's picture
		gallery.onBindViewHolder(row, 1);
		waitUntil(() -> picture(image) == R.drawable.child);
	}
}
