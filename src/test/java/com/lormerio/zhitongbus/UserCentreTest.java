/*
 * Tests of the user centre and the profile screens, run under Robolectric against StubServer's
 * users and coupons tables. Each test signs in, opens a screen and drives it with clicks, popups,
 * typed text and activity results. It then checks up to three places: the views, the server's row
 * for user 1001 (stubParent), and local state, meaning the parent stored in XueDB or the
 * CoreSPUtil preferences. updates() counts /user/updatestudent requests in the server log, so a
 * test can prove a refused edit never reached the server.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.stub.StubServer;
import com.lormerio.zhitongbus.activity.EmailActivity;
import com.lormerio.zhitongbus.activity.MyQRCodeActivity;
import com.lormerio.zhitongbus.activity.NameActivity;
import com.lormerio.zhitongbus.activity.UserCenterActivity;
import com.lormerio.zhitongbus.activity.UserMessageActivity;
import com.lormerio.zhitongbus.activity.YouHuiJuanActivity;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.utils.FileUtil;
import com.lormerio.zhitongbus.utils.SetiingUtils;
import com.lormerio.zhitongbus.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class UserCentreTest extends AppTest {

	private static CoreSPUtil sp() {
		return CoreSPUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String teachers(int studentID) {
		// SPKey.myteacher is a format pattern filled with a student id, which gives one preference
		// key per child, such as the key for 2001.
		return String.format(SPKey.myteacher, studentID);
	}

	private static UserCenterActivity userCentre() {
		signIn();
		return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
	}

	private static String stubParent(String field) {
		// Always reads user 1001, the signed-in parent these tests expect.
		return StubServer.find("users", "userID", 1001).get(field).getAsString();
	}

	private static Parent storedParent(Activity activity) {
		return new XueDB(activity).queryLastLoginParent();
	}

	private static long updates() {
		// Counts each logged request whose line contains the update path; 0 means no profile
		// update was ever sent.
		return StubServer.log().stream().filter(l -> l.contains("/user/updatestudent")).count();
	}

	private static View popup() {
		// Takes the latest popup on every call, so a test that opens several popups in turn always
		// gets the one just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void userCentreShowsKidsTeachersUnreadChatsAndCoupon() {
		UserCenterActivity centre = userCentre();
		assertEquals(View.GONE, centre.findViewById(R.id.RL_usercenter_nokids).getVisibility());
		RecyclerView kids = centre.findViewById(R.id.recyclerview_horizontal);
		// Two children are expected, and the second card belongs to 李小红.
		waitUntil(() -> kids.getChildCount() == 2);
		assertEquals("李小红", ((TextView) kids.getChildAt(1).findViewById(R.id.TV_usercenter_firstchild)).getText().toString());

		XueDB db = new XueDB(centre);
		// The screen's background loads finish at different times, so this waits for all four:
		// both teacher lists, the chat contents and the coupon code.
		waitUntil(() -> sp().getString(teachers(2001)) != null && sp().getString(teachers(2002)) != null
				&& db.queryMsgContents() != null && sp().getString(SPKey.exist_youhui) != null);
		// the first child has two teachers, the second one
		assertEquals(View.VISIBLE, centre.findViewById(R.id.IV_usercenter_teacher2).getVisibility());
		// The second child's list has only its own teacher, 陈老师, and not 刘老师.
		assertTrue(sp().getString(teachers(2002)).contains("陈老师"));
		assertFalse(sp().getString(teachers(2002)).contains("刘老师"));
		assertEquals(2, db.queryMsgContents().size());
		assertEquals("YH20151001", sp().getString(SPKey.exist_youhui));

		// opened again: the teacher's reply is unread
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The unread icon appears on the second opening because the chat contents were stored
		// during the first.
		assertEquals(View.VISIBLE, again.findViewById(R.id.IV_usercenter_rate).getVisibility());
	}

	@Test
	public void editsSexAreaAndPhoto() throws Exception {
		// a province with no city yet
		StubServer.find("users", "userID", 1001).addProperty("city", "");
		UserCenterActivity centre = userCentre();
		click(centre, R.id.RL_usercenter_me);
		UserMessageActivity info = next(centre, UserMessageActivity.class);
		waitUntil(() -> "北京市".equals(text(info, R.id.TV_usermessage_area)));
		// With the city emptied, the area shows only the province and the city field stays blank.
		assertEquals("", text(info, R.id.TV_usermessage_city));
		assertEquals("女", text(info, R.id.TV_usermessage_sex));

		click(info, R.id.RL_usercenter_sex);
		((WheelView) popup().findViewById(R.id.id_sex)).setCurrentItem(0);
		popup().findViewById(R.id.TV_mysex_confirm).performClick();
		waitUntil(() -> "男".equals(text(info, R.id.TV_usermessage_sex)));
		assertEquals("男", stubParent("sex"));
		assertEquals("男", storedParent(info).getSex());

		click(info, R.id.RL_usercenter_area);
		((WheelView) popup().findViewById(R.id.id_province)).setCurrentItem(1);
		((WheelView) popup().findViewById(R.id.id_city)).setCurrentItem(2);
		popup().findViewById(R.id.TV_myarea_confirm).performClick();
		waitUntil(() -> "浦东新区".equals(text(info, R.id.TV_usermessage_city)));
		assertEquals("上海市", text(info, R.id.TV_usermessage_area));
		assertEquals("2", stubParent("province"));
		assertEquals("7", storedParent(info).getCity());

		// photo: pick from the gallery, crop, upload
		File png = new File(info.getCacheDir(), "head.png");
		// An 8×8 PNG in the cache directory acts as the gallery's pick.
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(info, R.id.RL_usercenter_head);
		popup().findViewById(R.id.btn_photo).performClick();
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery answer points at the PNG through a file Uri, and the screen is then expected
		// to start a crop.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop answer carries no data of its own.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The server's picture link is set first, then the locally stored parent is expected to
		// follow with the same link.
		waitUntil(() -> stubParent("picture").startsWith("http://api.example/file/"));
		waitUntil(() -> stubParent("picture").equals(storedParent(info).getPicture()));
		// the server gives the uploaded picture back, byte for byte
		String name = stubParent("picture").substring("http://api.example/file/".length());
		try (InputStream in = new URL(stubParent("picture")).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(SetiingUtils.getSDPath("images"), name).toPath()), in.readAllBytes());
		}
	}

	@Test
	public void uploadGivesTheServersAnswerAsSent() throws Exception {
		signIn();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "头像.png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The answer must come back as sent, with the non-ASCII name not percent-encoded.
		assertEquals("http://api.example/file/头像.png", FileUtil.uploadImage("http://api.example/file/upload", photo));
	}

	@Test
	public void editsNameAndEmail() {
		signIn();
		UserMessageActivity info = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		click(info, R.id.RL_usercenter_name);
		NameActivity name = next(info, NameActivity.class);
		// The editor opens filled with the current name.
		assertEquals("王芳", text(name, R.id.my_deleteable_et));
		type(name, R.id.my_deleteable_et, "王丽");
		click(name, R.id.btn_right);
		// A successful save closes the screen and shows the server's message.
		waitUntil(name::isFinishing);
		assertEquals("更新成功", lastToast());
		assertEquals("王丽", stubParent("realname"));
		assertEquals("王丽", storedParent(name).getRealname());

		click(info, R.id.RL_usercenter_email);
		EmailActivity email = next(info, EmailActivity.class);
		type(email, R.id.my_deleteable_et, "wangli@mail.test");
		click(email, R.id.btn_right);
		waitUntil(email::isFinishing);
		assertEquals("wangli@mail.test", stubParent("email"));
		assertEquals("wangli@mail.test", storedParent(email).getEmail());
	}

	@Test
	public void refusesAnEmptyNameAndAMalformedOrEmptyEmail() {
		signIn();
		NameActivity name = Robolectric.buildActivity(NameActivity.class).setup().get();
		// The clear icon empties the field.
		click(name, R.id.my_deleteable_iv);
		assertEquals("", text(name, R.id.my_deleteable_et));
		click(name, R.id.btn_right);
		assertEquals("无效的用户名", lastToast());

		EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
		type(email, R.id.my_deleteable_et, "wangfang@mail");
		click(email, R.id.btn_right);
		assertEquals("邮箱格式不正确，请重新输入~", lastToast());
		// The toast record is reset, so a null from lastToast below means the blank email showed
		// no toast at all.
		ShadowToast.reset();
		// A single space is refused silently: no toast, no request and no finish.
		type(email, R.id.my_deleteable_et, " ");
		click(email, R.id.btn_right);
		assertNull(lastToast());

		// Neither editor closes, no update request was sent, and the stored name is unchanged.
		assertFalse(name.isFinishing() || email.isFinishing());
		assertEquals(0, updates());
		assertEquals("王芳", storedParent(name).getRealname());
	}

	@Test
	public void myQrCodeDecodesToTheParentsLink() throws Exception {
		// the screen's class was loaded before this login
		Class.forName(MyQRCodeActivity.class.getName());
		UserCenterActivity centre = userCentre();
		click(centre, R.id.RL_usercenter_myqrcode);
		MyQRCodeActivity qr = next(centre, MyQRCodeActivity.class);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.IV_myqrcode_image)).getDrawable()).getBitmap();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The drawable's ARGB pixels go through ZXing's luminance source, binarizer and QR reader
		// to recover the encoded text.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals("http://download.example/parent.html?userid=1001", link);
		waitUntil(() -> "北京市".equals(text(qr, R.id.TV_myqrcode_address)));
		assertEquals("王芳", text(qr, R.id.TV_myqrcode_name));
	}

	@Test
	public void showsTheCouponEnlargedOrNoCoupon() {
		UserCenterActivity centre = userCentre();
		waitUntil(() -> sp().getString(SPKey.exist_youhui) != null);
		click(centre, R.id.RL_usercenter_myqyouhui);
		YouHuiJuanActivity coupon = next(centre, YouHuiJuanActivity.class);
		// Child 0 of the flipper is the coupon and child 1 the no-coupon view.
		assertEquals(0, ((ViewFlipper) coupon.findViewById(R.id.view_flipper)).getDisplayedChild());
		assertEquals("YH20151001", text(coupon, R.id.zhucema));
		click(coupon, R.id.youhui_image_layout);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Back closes the enlarged coupon popup but leaves the activity open.
		coupon.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(pop.isShowing());
		assertFalse(coupon.isFinishing());

		// no coupon on the server and none cached: asked again, "no coupon" shown
		StubServer.table("coupons").remove(0);
		sp().putString(SPKey.exist_youhui, null);
		YouHuiJuanActivity none = Robolectric.buildActivity(YouHuiJuanActivity.class).setup().get();
		waitUntil(() -> "".equals(sp().getString(SPKey.exist_youhui)));
		assertEquals(1, ((ViewFlipper) none.findViewById(R.id.view_flipper)).getDisplayedChild());
	}
}
