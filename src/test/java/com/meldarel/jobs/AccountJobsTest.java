/*
 * Checks the member's account screens end to end, driving real activities against the server from
 * App.server() and its seeded member. Helpers sign in and reach the Me tab or the settings screen,
 * wait for list adapters to fill before tapping or reading rows, and turn the wheel pickers. The
 * server object is kept so that tests can read the SMS codes it issued and approve requests as the
 * property office. Lists, images and requests arrive asynchronously, so waits go through
 * App.until, and tearDown clears the static global user so no test inherits a signed-in member.
 */
package com.meldarel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meldarel.testing.App.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.cloudcommunity.AddressActivity;
import com.example.cloudcommunity.AucationAddressActivity;
import com.example.cloudcommunity.Aucation_PhoneActivity;
import com.example.cloudcommunity.Aucation_zdActivity;
import com.example.cloudcommunity.ChangePsdActivity;
import com.example.cloudcommunity.EditProfileActivity;
import com.example.cloudcommunity.ErqweimaActivity;
import com.example.cloudcommunity.FeedbackActivity;
import com.example.cloudcommunity.InvitationActivity;
import com.example.cloudcommunity.InvitationDetailsActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.SelectAddressActivity;
import com.example.cloudcommunity.SetActivity;
import com.example.cloudcommunity.SetAddressActivity;
import com.example.cloudcommunity.SplashActivity2;
import com.example.cloudcommunity.WyPayActivity;
import com.meldarel.act.CodeActivity;
import com.meldarel.act.LoginActivity;
import com.meldarel.act.RegistActivity;
import com.meldarel.act.RetrievepsdActivity;
import com.meldarel.act.SelectCityActivity;
import com.meldarel.act.SelectXiaoquActivity;
import com.meldarel.act.SetnewpsdActivity;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;
import com.meldarel.ui.ChoosePhotoView;
import com.meldarel.wheel.WheelView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The member's account: registration, passwords, home addresses and their authentication, the Me tab's pages and the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Kept for lastCode(phone, purpose), which supplies the verification code issued for that
	 * phone and purpose so the code screens can be completed without guessing.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@After
	public void tearDown() {
		// Global's user is static and outlives the activities, so it is cleared after each test.
		Global.setUserInstance(null);
	}

	/** Taps row i of a list once its adapter holds more than i rows. */
	private static void tapRow(Activity a, final int i) {
		final ListView l = (ListView) a.findViewById(R.id.list);
		// A click issued before the adapter holds row i would hit nothing, so the helper waits for
		// a count above i. For example, tapRow(city, 2) needs at least three rows.
		App.until(() -> l.getAdapter() != null && l.getAdapter().getCount() > i);
		l.performItemClick(null, i, i);
		// Runs the work the item click posted, such as starting the next activity, before the
		// caller looks for it.
		ShadowLooper.idleMainLooper();
	}

	/** Row i (after the pull-to-refresh header) of the address list, once it has n addresses. */
	private static View address(AddressActivity a, final int n, int i) {
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		// Header and footer views are subtracted so that n counts only addresses. With one refresh
		// header and two addresses, the adapter reports three and n is 2.
		App.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		// The row is built fresh from the adapter rather than taken from the screen, so rows
		// scrolled out of view can still be read. The header count is added back to reach address
		// i.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The main screen's Me tab, once the seeded member has signed in on the login screen. */
	private static MainActivity me() {
		MainActivity main = logInAsMember();
		click(main, R.id.btn_container_3);
		return main;
	}

	/** The settings screen, from the Me tab. */
	private static SetActivity settings() {
		MainActivity main = me();
		click(main, R.id.image_set);
		return App.next(main, SetActivity.class);
	}

	/** The login screen a new password leads to: the phone is filled in and the new password signs in. */
	private static void newPasswordSignsIn(LoginActivity login, String password) {
		assertEquals("13800000000", text(login, R.id.ed_1));
		type(login, R.id.ed_2, password);
		click(login, R.id.btn_1);
		after(login, MainActivity.class);
	}

	/** Turns the wheel of the picker now shown to item i and confirms it. */
	private static void choose(int i) {
		Dialog d = App.dialogWith(R.id.wheel);
		((WheelView) d.findViewById(R.id.wheel)).setCurrentItem(i);
		d.findViewById(R.id.done).performClick();
	}

	@Test
	public void aNewMemberRegistersWithTheSmsCodeAndGoesOnToChooseACity() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.itv_2);
		RegistActivity regist = App.next(login, RegistActivity.class);
		type(regist, R.id.ed_1, "13900000001");
		type(regist, R.id.ed_2, "abc123");
		click(regist, R.id.btn_1);
		CodeActivity code = after(regist, CodeActivity.class);
		// The code is read back for this phone under the regist purpose; a code issued for another
		// purpose would be refused.
		type(code, R.id.edt_code, server.lastCode("13900000001", "regist"));
		click(code, R.id.btn_1);
		// Registration continues to the city picker, which counts as reached once a city name
		// appears in it.
		waitText(after(code, SelectCityActivity.class), "沈阳市");

		// the new account signs in; without a community it is asked for one again
		login = open(LoginActivity.class);
		logIn(login, "13900000001", "abc123");
		after(login, SelectCityActivity.class);
	}

	@Test
	public void aMemberWithoutACommunityChoosesOneAfterSigningIn() {
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "13977770000", "123456");
		SelectCityActivity city = after(login, SelectCityActivity.class);
		tapRow(city, 1);
		SelectXiaoquActivity xiaoqu = App.next(city, SelectXiaoquActivity.class);
		waitText(xiaoqu, "星海湾小区");
		type(xiaoqu, R.id.et_msg_search, "星海");
		ListView found = (ListView) xiaoqu.findViewById(R.id.search_list);
		// The search box filters into the separate search_list view, which must narrow to exactly
		// one match before its row 0 is clicked.
		App.until(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		MainActivity main = after(xiaoqu, MainActivity.class);
		// Choosing the community finishes the picker instead of leaving it on the back stack.
		assertTrue(xiaoqu.isFinishing());
		click(main, R.id.btn_container_3);
		assertEquals("星海湾小区", text(main.findViewById(R.id.itv_1), R.id.text));

		// A freshly opened address list holds exactly one address, the chosen community.
		assertEquals("大连市   星海湾小区", text(address(open(AddressActivity.class), 1, 0), R.id.txt_1));
	}

	@Test
	public void theLetterBarBeforeTheListsCameAndTheCitysHeaderRowLeaveThePickersAsTheyAre() throws Exception {
		App.signIn();
		// 列表还没来就摸字母条
		ActivityController<SelectCityActivity> c = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("type", "home")).create();
		// The letter bar is touched right after create, before start and before any list has
		// loaded, and the test only fails if that throws. Both screens are started afterwards.
		touch(c.get().findViewById(R.id.right_letter), MotionEvent.ACTION_DOWN, 1, 1);
		ActivityController<SelectXiaoquActivity> x = Robolectric.buildActivity(SelectXiaoquActivity.class, new Intent().putExtra("type", "home")).create();
		touch(x.get().findViewById(R.id.right_letter), MotionEvent.ACTION_DOWN, 1, 1);
		x.start().resume().visible();
		SelectCityActivity city = c.start().resume().visible().get();
		// 点在城市列表头行的标题外面
		waitText(city, "沈阳市");
		// A down and an up at (2,2) land on the city list's header row but outside its title.
		// After a second of looper time, no screen may have been started.
		touch(city.findViewById(R.id.list), MotionEvent.ACTION_DOWN, 2, 2);
		touch(city.findViewById(R.id.list), MotionEvent.ACTION_UP, 2, 2);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(city).getNextStartedActivity());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneSignsIn() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_1, "13800000000");
		click(login, R.id.text_psd);
		RetrievepsdActivity retrieve = App.next(login, RetrievepsdActivity.class);
		click(retrieve, R.id.btn_1);
		CodeActivity code = after(retrieve, CodeActivity.class);
		// The reset code was issued under the forgetpassword purpose, so it is read under that
		// purpose.
		type(code, R.id.edt_code, server.lastCode("13800000000", "forgetpassword"));
		click(code, R.id.btn_1);
		SetnewpsdActivity setnew = App.next(code, SetnewpsdActivity.class);
		type(setnew, R.id.ed_2, "abcdef");
		click(setnew, R.id.btn_1);
		newPasswordSignsIn(after(setnew, LoginActivity.class), "abcdef");
	}

	@Test
	public void theCurrentAddressIsSwitchedInMyAddressesAndBackFromTheFeeHeader() {
		MainActivity main = me();
		click(main, R.id.rel_address);
		AddressActivity addresses = App.next(main, AddressActivity.class);
		assertEquals(View.VISIBLE, address(addresses, 2, 0).findViewById(R.id.item_address).getVisibility());
		// Picking the row brings up a dialog whose rel_2 confirms the switch, after which the
		// address screen finishes.
		pick(addresses, R.id.lv, "大连市   星海湾小区");
		dialog(R.id.rel_2).performClick();
		App.until(addresses::isFinishing);
		main = open(MainActivity.class);
		click(main, R.id.btn_container_3);
		// The Me tab's address line now names the switched-to community and its room on the second
		// line.
		assertEquals("大连市  星海湾小区\nA座1单元1501", text(main, R.id.txt_xiaoqu));

		// the property-fee header picks among the authenticated rooms
		WyPayActivity fees = open(WyPayActivity.class);
		assertEquals("大连市  星海湾小区", text(fees, R.id.txt_1));
		click(fees, R.id.rel_1111);
		SelectAddressActivity select = App.next(fees, SelectAddressActivity.class);
		waitText(select, "海景花园1号楼1单元101");
		// Only authenticated rooms are offered here. The community just switched to is not
		// authenticated, so it must be absent.
		assertFalse(App.texts(select).contains("星海湾"));
		pick(select, R.id.lv, "海景花园1号楼1单元101");
		App.until(select::isFinishing);
		fees = open(WyPayActivity.class);
		// When the fee screen is reopened, it shows the room picked back and loads that room's
		// bills.
		assertEquals("1号楼1单元101", text(fees, R.id.txt_2));
		waitText(fees, "车位管理费");
	}

	@Test
	public void anAddedCommunityIsListedAwaitingItsRoom() throws Exception {
		App.signIn();
		AddressActivity addresses = open(AddressActivity.class);
		// Waits for the two seeded addresses first, so that the later count of three proves
		// exactly one address was added.
		address(addresses, 2, 0);
		click(addresses, R.id.txt_add);
		SelectCityActivity city = App.next(addresses, SelectCityActivity.class);
		tapRow(city, 2);
		SelectXiaoquActivity xiaoqu = App.next(city, SelectXiaoquActivity.class);
		tapRow(xiaoqu, 0);
		// Choosing a community adds it at once; the toast and both pickers finishing confirm the
		// add.
		toast("操作成功");
		assertTrue(city.isFinishing() && xiaoqu.isFinishing());

		AddressActivity again = open(AddressActivity.class);
		// The new address is the third row, index 2. It has no room yet, so its button offers to
		// set one.
		View added = address(again, 3, 2);
		assertEquals("沈阳市   北陵家园", text(added, R.id.txt_1));
		assertEquals("设置住址用云积分抵扣物业费", text(added, R.id.txt_2));
		assertEquals("设置住址", text(added, R.id.btn_ok));
		// 编辑时已认证的住址滑出屏幕再滑回来, 仍不能修改
		click(again, R.id.itv_2);
		ListView lv = (ListView) again.findViewById(R.id.lv);
		// Scrolling away and back makes the list reuse row views. Because the first visible
		// position may no longer be 0, it is subtracted to find adapter position 1, the first
		// address after the header, among the visible children.
		scrollDownAndUp(lv, 2);
		assertEquals("已认证", text(lv.getChildAt(1 - lv.getFirstVisiblePosition()), R.id.btn_ok));
	}

	@Test
	public void anAddressGetsTheBuildingUnitAndRoomPickedOnTheWheels() throws Exception {
		App.signIn();
		AddressActivity addresses = open(AddressActivity.class);
		click(addresses, R.id.itv_2);
		// itv_2 switches the list into edit mode, where the unauthenticated row offers to change
		// its room.
		View row = address(addresses, 2, 1);
		assertEquals("修改", text(row, R.id.btn_ok));
		row.findViewById(R.id.btn_ok).performClick();
		SetAddressActivity set = App.next(addresses, SetAddressActivity.class);
		assertEquals("A座", text(set, R.id.txt_1));
		click(set, R.id.rel_1);
		// Building, unit and room pickers open one after another. Picking items 1, 0 and 0 gives
		// B座1单元801, as read back below.
		choose(1);
		choose(0);
		choose(0);
		click(set, R.id.btn_ok);
		toast("修改成功");

		// 再打开的列表是查看模式
		View reopened = address(open(AddressActivity.class), 2, 1);
		assertEquals("星海湾小区B座1单元801", text(reopened, R.id.txt_2));
		assertEquals("认证住址", text(reopened, R.id.btn_ok));
	}

	@Test
	public void aNewBuildingOrUnitHasItsRoomPickedAgain() throws Exception {
		App.signIn();
		App.Answer added = new App.Answer();
		// Adds a community through Global so that the member has a third address with no room.
		// await blocks until the server has answered.
		Global.roomadd(App.aq(), "C01", added);
		added.await();
		AddressActivity addresses = open(AddressActivity.class);
		address(addresses, 3, 2).findViewById(R.id.btn_ok).performClick();
		SetAddressActivity set = App.next(addresses, SetAddressActivity.class);
		click(set, R.id.rel_1);
		// A full building, unit and room pass first, so that only the later cancellations can
		// leave the form incomplete.
		choose(0);
		choose(0);
		choose(0);
		// another unit, its room picker cancelled: nothing is sent
		click(set, R.id.rel_2);
		choose(1);
		// Changing the unit and then cancelling the room picker drops the previously picked room,
		// so the submit is refused as incomplete.
		App.dialogWith(R.id.wheel).findViewById(R.id.cancel).performClick();
		click(set, R.id.btn_ok);
		assertEquals("请选全您的信息", ShadowToast.getTextOfLatestToast());
		// its room picked, then another building, its unit picker cancelled: nothing is sent
		click(set, R.id.rel_3);
		choose(1);
		click(set, R.id.rel_1);
		choose(1);
		App.dialogWith(R.id.wheel).findViewById(R.id.cancel).performClick();
		click(set, R.id.btn_ok);
		// Gives any request the submit might have sent time to finish. The form staying open shows
		// nothing was accepted.
		App.until(() -> true);
		assertFalse(set.isFinishing());

		click(set, R.id.rel_2);
		// The building kept from the last picker (item 1) plus unit 0 and room 1 gives 2号楼1单元302.
		choose(0);
		choose(1);
		click(set, R.id.btn_ok);
		toast("修改成功");
		assertEquals("海景花园2号楼1单元302", text(address(open(AddressActivity.class), 3, 2), R.id.txt_2));
	}

	@Test
	public void theAddressListShowsNoOldRowsWhileItReloads() throws Exception {
		App.signIn();
		ActivityController<AddressActivity> addresses = Robolectric.buildActivity(AddressActivity.class).setup();
		address(addresses.get(), 2, 0);
		// back on the screen the list reloads; the list view is told that the old rows are gone
		addresses.pause().resume();
		ListView lv = (ListView) addresses.get().findViewById(R.id.lv);
		// The ListView's own count equals the adapter's only if the view was notified when the old
		// rows were dropped.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		address(addresses.get(), 2, 0);
	}

	@Test
	public void theAuthenticationAdsStandStillWhileTheScreenIsAway() throws Exception {
		App.signIn();
		AddressActivity addresses = open(AddressActivity.class);
		address(addresses, 2, 1).findViewById(R.id.btn_ok).performClick();
		// Built from the intent the row's button started, through a controller so the screen can
		// be paused, stopped and restarted.
		ActivityController<AucationAddressActivity> auth = Robolectric.buildActivity(AucationAddressActivity.class, shadowOf(addresses).getNextStartedActivity()).setup();
		ViewPager ads = (ViewPager) auth.get().findViewById(R.id.viewPager);
		App.until(() -> ads.getAdapter() != null);
		// Four seconds of looper time turn the ads pager from item 0 to item 1.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
		// away on another screen they stand still
		auth.pause().stop();
		// While stopped, another four seconds must leave the pager on item 1.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
		// back, they reload and turn again
		auth.restart().resume();
		App.until(() -> true);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// After reloading, the ads turn from the beginning again, so four seconds land on item 1
		// instead of advancing to item 2.
		assertEquals(1, ads.getCurrentItem());
	}

	@Test
	public void anAddressIsAuthenticatedByTheOwnersPhoneAndSmsCode() throws Exception {
		App.signIn();
		AddressActivity addresses = open(AddressActivity.class);
		View row = address(addresses, 2, 1);
		assertEquals("认证住址", text(row, R.id.btn_ok));
		row.findViewById(R.id.btn_ok).performClick();
		AucationAddressActivity auth = App.next(addresses, AucationAddressActivity.class);
		click(auth, R.id.rel_2);
		Aucation_PhoneActivity phone = App.next(auth, Aucation_PhoneActivity.class);
		// The owner's phone is shown masked, and the dialog asks for the hidden digits. 6666 fills
		// the gap in 139****7777, giving 13966667777, the number whose code is read below.
		assertEquals("139****7777", text(phone, R.id.txt_3));
		click(phone, R.id.rel_1);
		((EditText) App.dialogWith(R.id.edt_1).findViewById(R.id.edt_1)).setText("6666");
		dialog(R.id.rel_2).performClick();
		CodeActivity code = after(phone, CodeActivity.class);
		type(code, R.id.edt_code, server.lastCode("13966667777", "authentication"));
		click(code, R.id.btn_1);
		toast("验证成功");
		// Success finishes the whole chain of authentication screens at once.
		assertTrue(auth.isFinishing() && phone.isFinishing() && code.isFinishing());

		assertEquals("已认证", text(address(open(AddressActivity.class), 2, 1), R.id.btn_ok));
	}

	@Test
	public void aCertificatePhotoWaitsForTheOfficesApproval() throws Exception {
		App.signIn();
		AddressActivity addresses = open(AddressActivity.class);
		address(addresses, 2, 1).findViewById(R.id.btn_ok).performClick();
		AucationAddressActivity auth = App.next(addresses, AucationAddressActivity.class);
		click(auth, R.id.rel_1);
		Aucation_zdActivity zd = App.next(auth, Aucation_zdActivity.class);
		click(zd, R.id.btn_1);
		// Submitting before any photo has been uploaded is refused.
		assertEquals("照片未完成上传", ShadowToast.getTextOfLatestToast());

		click(zd, R.id.iv_add);
		dialog(R.id.content).performClick();
		// The content choice starts a picker for a result, and its intent is reused below to hand
		// back the chosen file.
		Intent pick = shadowOf(zd).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("cert", ".png");
		photo.deleteOnExit();
		FileOutputStream out = new FileOutputStream(photo);
		// A small, real 40x30 PNG is written so that decoding and upload succeed.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(zd).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		final Dialog uploading = ShadowDialog.getLatestDialog();
		// The latest dialog is the upload's progress dialog, and submitting works only once it has
		// closed.
		App.until(() -> !uploading.isShowing());
		click(zd, R.id.btn_1);
		toast("提交成功");
		assertEquals("认证中", text(address(open(AddressActivity.class), 2, 1), R.id.btn_ok));

		// The server's admin action approves the pending room authentication, as the property
		// office would, which turns the row from 认证中 to 已认证.
		admin("action=approve&autroomguid=AR0002");
		assertEquals("已认证", text(address(open(AddressActivity.class), 2, 1), R.id.btn_ok));
	}

	@Test
	public void aChangedPasswordSignsInOnTheLoginScreenItLeadsTo() {
		SetActivity set = settings();
		click(set, R.id.rel_1);
		ChangePsdActivity change = App.next(set, ChangePsdActivity.class);
		click(change, R.id.txt_code);
		toast("验证码已发送到您的手机");
		// The code issued for changepassword is entered, followed by the new password twice.
		type(change, R.id.edt_2, server.lastCode("13800000000", "changepassword"));
		type(change, R.id.edt_3, "654321");
		type(change, R.id.edt_4, "654321");
		click(change, R.id.itv_2);
		toast("修改成功");
		newPasswordSignsIn(App.next(change, LoginActivity.class), "654321");
	}

	@Test
	public void signingOutOpensTheLoginScreenAndTheAppAsksToSignInAgain() {
		SetActivity set = settings();
		click(set, R.id.btn_out);
		dialog(R.id.rel_1).performClick();
		App.next(set, LoginActivity.class);
		assertNull(Global.getUserInstance());

		// Restarting from the splash lands on login, which shows that signing out cleared what the
		// app keeps for its next start.
		Activity splash = open(SplashActivity2.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		after(splash, LoginActivity.class);
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCache() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "photo"))) {
			// 3 << 19 is 1,572,864 bytes, which is 1.5 × 1,048,576, so the settings screen should
			// report 1.50M.
			out.write(new byte[3 << 19]);
		}
		SetActivity set = settings();
		App.until(() -> "1.50M".equals(text(set, R.id.txt_1)));
		click(set, R.id.rel_5);
		dialog(R.id.rel_1).performClick();
		toast("清除成功");
		assertEquals("0.00M", text(set, R.id.txt_1));

		SetActivity again = open(SetActivity.class);
		// A new settings screen measures again, proving that the files themselves are gone and not
		// just the label.
		App.until(() -> "0.00M".equals(text(again, R.id.txt_1)));
	}

	@Test
	public void settingsShowTheVersionAndTheUpdateCheckFindsNone() {
		SetActivity set = settings();
		assertEquals("当前版本号:1.0", text(set, R.id.txtx));
		click(set, R.id.gengxin);
		// The update answer is checked straight after the click, with no wait.
		assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsSent() {
		MainActivity main = me();
		click(main, R.id.rel_me_8);
		FeedbackActivity feedback = App.next(main, FeedbackActivity.class);
		click(feedback, R.id.itv_2);
		// An empty suggestion is refused before anything is sent.
		assertEquals("请输入您对我们的建议", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.ed_1, "电梯经常坏");
		click(feedback, R.id.itv_2);
		toast("发送成功");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void theInvitationSharesMyLinkAndListsTheFriendsItBrought() {
		MainActivity main = me();
		click(main, R.id.rel_me_9);
		InvitationActivity invite = App.next(main, InvitationActivity.class);
		App.until(() -> App.texts(invite).contains("邀请邻居注册云社区,双方各得100云积分。 | 200积分"));
		click(invite, R.id.itv_2);
		// The share goes out wrapped in a chooser, and the real send intent is carried as its
		// EXTRA_INTENT.
		Intent sent = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Global.SERVER + "page/yaoqing?invite=U0001", sent.getStringExtra(Intent.EXTRA_TEXT));
		click(invite, R.id.tv_4);
		InvitationDetailsActivity friends = App.next(invite, InvitationDetailsActivity.class);
		// Both invited friends appear, each with a masked phone, an authentication state and the
		// points it brought.
		assertTrue(App.texts(friends).contains("139****2222 | 已认证 | 100积分 | 139****0000 | 未认证 | 100积分"));
	}

	@Test
	public void myQrCodeHoldsMyInvitationLink() {
		MainActivity main = me();
		click(main, R.id.image_er);
		ImageView iv = (ImageView) App.next(main, ErqweimaActivity.class).findViewById(R.id.iv);
		// The QR image arrives asynchronously, and qr returns null until a decodable bitmap is
		// shown.
		App.until(() -> qr(iv) != null);
		assertEquals(Global.SERVER + "page/yaoqing?invite=U0001", qr(iv));
	}

	/** The text of the QR code the view shows, or null while it shows none. */
	private static String qr(ImageView iv) {
		// Until the code is drawn, the drawable is either missing or of another kind.
		if (!(iv.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		// RGBLuminanceSource takes ARGB ints, so the whole bitmap is copied into px with a stride
		// of one row width.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void aNewAvatarIsShownAfterANewLogin() throws Exception {
		MainActivity main = me();
		click(main, R.id.image_head);
		EditProfileActivity profile = App.next(main, EditProfileActivity.class);
		click(profile, R.id.iv_add);
		dialog(R.id.content).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		// a picked file that is no image decodes to nothing, as on a device, and changes nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File broken = File.createTempFile("broken", ".png");
		broken.deleteOnExit();
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		// An empty image path shows the unreadable file was ignored.
		assertEquals("", ((ChoosePhotoView) profile.findViewById(R.id.iamge_photo)).getImagePath());
		File photo = File.createTempFile("head", ".png");
		photo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The profile screen sets RESULT_OK only once the new avatar has been accepted, so that is
		// what the test waits for.
		App.until(() -> shadowOf(profile).getResultCode() == Activity.RESULT_OK);

		ImageView head = (ImageView) me().findViewById(R.id.image_head);
		// the 40x30 photo, cut to its 30x30 circle (the seeded avatar is 64x64)
		App.until(() -> head.getDrawable() instanceof GlideBitmapDrawable && ((GlideBitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 30);
	}
}
