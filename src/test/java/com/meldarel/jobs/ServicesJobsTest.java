/*
 * Robolectric tests that walk a logged-in member through the butler, nearby merchants,
 * home-service booking and the health guide screens, asserting on text the screens show, toasts,
 * dialogs and the intents they start. setUp starts the test server and logs in before every test,
 * so each test begins from a member session. Screens are opened either directly or by following
 * the intent a previous screen started, and small helpers reuse shared steps: opening the fee
 * settings, picking cleaning items, booking an appointment. Several tests wait on asynchronous
 * loads before asserting, and some deliberately act before a load finishes to check that stale
 * rows are ignored.
 */
package com.meldarel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldarel.testing.App.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.cloudcommunity.*;
import com.meldarel.act.*;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;
import com.meldarel.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The butler, nearby merchants, home services and the health guide, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

	@Before
	public void setUp() throws Exception {
		App.server();
		// 管家按登录界面保存的楼号查询
		logInAsMember();
	}

	/** The page the screen's web view loads. */
	private static String url(Activity a) {
		// Reads what the shadow of the screen's web view last loaded, so a test can check the page
		// without rendering it.
		return shadowOf((WebView) a.findViewById(R.id.wv_c)).getLastLoadedUrl();
	}

	@Test
	public void theButlerSwitchOnHomeShowsMyButlerWhoseNumberDials() {
		MainActivity main = open(MainActivity.class);
		View butlerSwitch = main.findViewById(R.id.sl_button_2);
		// A down and an up at the same point form a tap on the switch; performClick alone would
		// skip its touch handling.
		touch(butlerSwitch, MotionEvent.ACTION_DOWN, 1, 1);
		touch(butlerSwitch, MotionEvent.ACTION_UP, 1, 1);
		ButlerActivity butler = App.next(main, ButlerActivity.class);
		waitText(butler, "刘管家 | 4.5分 | 星级管家 | 2人点评");
		assertEquals("态度不错。", text(row((ListView) butler.findViewById(R.id.lv), 1), R.id.tv_2));
		click(butler, R.id.iamge_2);
		dials(butler, "041188881001");
	}

	@Test
	public void aReviewOfTheButlerJoinsHisRatingAndTheDiscussion() {
		// Built through a controller rather than opened, so the test can later pause and resume
		// this same butler screen to make it reload its reviews.
		ActivityController<ButlerActivity> c = Robolectric.buildActivity(ButlerActivity.class).setup();
		ButlerActivity butler = c.get();
		waitText(butler, "2人点评");
		click(butler, R.id.btn_2);
		YCommentActivity comment = App.next(butler, YCommentActivity.class);
		click(comment, R.id.btn_ok);
		assertEquals("请您填写评论信息", ShadowToast.getTextOfLatestToast());
		ViewGroup phrases = (ViewGroup) comment.findViewById(R.id.lin1);
		App.until(() -> phrases.getChildCount() > 0);
		phrases.getChildAt(0).performClick();
		View stars = comment.findViewById(R.id.rating_1);
		touch(stars, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1);
		String said = text(comment, R.id.edt_1);
		click(comment, R.id.btn_ok);
		App.until(comment::isFinishing);
		toast("评论成功");
		// Pausing and resuming is what brings the butler screen back to the foreground after the
		// comment screen finishes, so it reloads the rating and review list.
		c.pause().resume();
		waitText(butler, "4.67分 | 星级管家 | 3人点评");
		View mine = row((ListView) butler.findViewById(R.id.lv), 1);
		// The new review lists first and shows the member's phone number with its middle digits
		// masked.
		assertEquals("138****0000", text(mine, R.id.tv_1));
		assertEquals(said, text(mine, R.id.tv_2));
	}

	/** The 委托缴费设置 screen the butler's button opens, once it lists the fees. */
	private static PaySetActivity paySet(ButlerActivity butler) {
		click(butler, R.id.btn_1);
		PaySetActivity set = App.next(butler, PaySetActivity.class);
		waitText(set, "全选 | 物业费 | 供暖费 | 车位管理费");
		return set;
	}

	/** The tick of row i of the fees (row 0 is 全选). */
	private static CompoundButton fee(PaySetActivity set, int i) {
		// getChildAt counts only the rows currently laid out, so index i equals fee row i only
		// while the list is scrolled to the top.
		return (CompoundButton) ((ListView) set.findViewById(R.id.lv)).getChildAt(i).findViewById(R.id.check1);
	}

	@Test
	public void theFeesTickedForDelegatedPaymentAreKept() {
		ButlerActivity butler = open(ButlerActivity.class);
		PaySetActivity set = paySet(butler);
		// No fee starts out ticked for this member, so the ticks read back later can only come
		// from the save below.
		assertFalse(fee(set, 1).isChecked() || fee(set, 2).isChecked() || fee(set, 3).isChecked());
		fee(set, 1).performClick();
		fee(set, 3).performClick();
		// Scrolling rows away and back makes the list rebind them, which checks that the ticks
		// live in the data and not only in recycled views.
		scrollDownAndUp((ListView) set.findViewById(R.id.lv), 3);
		click(set, R.id.btn_ok);
		toast("设置成功");
		assertTrue(set.isFinishing());
		PaySetActivity again = paySet(butler);
		assertTrue(fee(again, 1).isChecked() && fee(again, 3).isChecked());
		// Row 0 is the select-all tick, and it stays off because only two of the three fees are
		// ticked.
		assertFalse(fee(again, 0).isChecked() || fee(again, 2).isChecked());
	}

	@Test
	public void nearbyMerchantsAreFilteredByClassAndAMerchantShowsItsGoodsReviewsAndInfo() throws Exception {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.f1_ll6);
		PeripheryShopActivity near = App.next(main, PeripheryShopActivity.class);
		waitText(near, "鲜果时光");
		assertTrue(texts(near).contains("老街面馆") && !texts(near).contains("口袋超市"));
		click(near, R.id.rel_1);
		Intent asked = shadowOf(near).peekNextStartedActivityForResult().intent;
		ShopTypeActivity classes = App.next(near, ShopTypeActivity.class);
		// row 0 is "全部分类"; the first class's first small class is 面食
		((GridView) row((ListView) classes.findViewById(R.id.lv), 1).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		shadowOf(near).receiveResult(asked, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		App.until(() -> !texts(near).contains("鲜果时光"));
		assertEquals("面食", text(near, R.id.txt_1));
		click(near, R.id.itv_2);
		waitText(App.next(near, AmbitusActivity.class), "便民开锁 | 13700002222");

		pick(near, R.id.lv, "老街面馆");
		ShopDetailsActivity shop = App.next(near, ShopDetailsActivity.class);
		waitText(shop, "牛肉拉面");
		// 购物车是空的: 点购物车不弹出, 屏幕也不留暗
		click(shop, R.id.ivv);
		App.until(() -> true);
		// An alpha of 1 means no dimming overlay was applied to the window.
		assertEquals(1f, shop.getWindow().getAttributes().alpha, 0);
		pick(shop, R.id.lv0, "小菜");
		waitText(shop, "凉拌黄瓜");
		click(shop, R.id.tv2);
		waitText(shop, "面很筋道。");
		click(shop, R.id.tv3);
		waitText(shop, "中山路88号");
		waitText(shop, "0411-8888-4001 | 拨打");
		((ViewGroup) shop.findViewById(R.id.lin)).getChildAt(0).performClick();
		dials(shop, "0411-8888-4001");
		click(shop, R.id.txt_address);
		ActivityDetailsActivity page = App.next(shop, ActivityDetailsActivity.class);
		// The \A delimiter makes Scanner return the whole stream as one token, so the page's full
		// body is searched for the merchant's address line.
		try (Scanner in = new Scanner(new URL(page(page)).openStream(), "UTF-8")) {
			assertTrue(in.useDelimiter("\\A").next().contains("老街面馆:中山路88号"));
		}
	}

	@Test
	public void nearbyMerchantsListWithoutAdsTurnTheirAdsOnScreenAndTakeNoTapOnRowsBeingReloaded() {
		// 家在星海湾小区: 那里没有周边商家的广告, 商家照样列出
		SharedPreferencesUtils.keepXiaoquID(RuntimeEnvironment.getApplication(), "C02");
		waitText(open(PeripheryShopActivity.class), "鲜果时光");
		SharedPreferencesUtils.keepXiaoquID(RuntimeEnvironment.getApplication(), "C01");
		ActivityController<PeripheryShopActivity> c = Robolectric.buildActivity(PeripheryShopActivity.class).setup();
		PeripheryShopActivity near = c.get();
		waitText(near, "鲜果时光");
		// 两条广告每4秒翻一页, 离开商家页时不翻
		ViewPager ads = (ViewPager) near.findViewById(R.id.viewPager);
		// With two ad pages that turn every 4 seconds, 4 seconds moves page 0 to 1. The paused 4
		// seconds leave it at 1, and after resuming the next 4 seconds wrap it back to 0.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
		c.pause();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
		c.resume();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(0, ads.getCurrentItem());

		// 选了排序, 新列表到来之前点旧的行: 什么也不打开
		click(near, R.id.rel_3);
		// The sort list is in a popup window and not in the activity's own views, so it is reached
		// through the application shadow's latest popup.
		ListView sorts = (ListView) shadowOf(near.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_1);
		App.until(() -> sorts.getAdapter() != null);
		// Position 1 is a sort other than the current one, so the merchant list is requested
		// again.
		sorts.performItemClick(null, 1, 1);
		ListView shops = (ListView) near.findViewById(R.id.lv);
		press(shops, "鲜果时光");
		waitText(near, "鲜果时光");
		// Tapping a row of the old list while the new one is loading must start nothing.
		assertEquals(null, shadowOf(near).getNextStartedActivity());
		// 二级分类也是: 点了一级分类, 它的二级分类到来之前点旧的行不算
		click(near, R.id.rel_2);
		View pop = shadowOf(near.getApplication()).getLatestPopupWindow().getContentView();
		ListView twos = (ListView) pop.findViewById(R.id.lv_2);
		// The popup has loaded the two second-level classes of the current first-level class
		// before a different first-level class is chosen.
		App.until(() -> twos.getAdapter() != null && twos.getAdapter().getCount() == 2);
		((ListView) pop.findViewById(R.id.lv_1)).performItemClick(null, 1, 1);
		press(twos, "面馆");
		App.until(() -> App.find(twos, "洗衣") != null);
		// Pressing a row that belongs to the old second-level list leaves the selected class label
		// at its default.
		assertEquals("附近", text(near, R.id.txt_2));
		press(twos, "洗衣");
		App.until(() -> texts(near).contains("快乐洗衣") && !texts(near).contains("鲜果时光"));
		assertEquals("洗衣", text(near, R.id.txt_2));
	}

	/** Two 2小时保洁 and a 厨房深度保洁 picked from the first home service; the order screen they open. */
	private static Home1PayActivity chooseCleaning(HousekeepingActivity house) {
		// Row 0 of the home-service list opens the item picker used here.
		tap((ListView) house.findViewById(R.id.lv), 0);
		HomeList1Activity pick = App.next(house, HomeList1Activity.class);
		ListView items = (ListView) pick.findViewById(R.id.lv2);
		row(items, 0).findViewById(R.id.imageadd).performClick();
		row(items, 0).findViewById(R.id.imageadd).performClick();
		// Switching to the second category replaces the item rows. The wait below makes sure row 0
		// is the new item before it is added, so the third add does not land on the old row.
		tap((ListView) pick.findViewById(R.id.lv1), 1);
		App.until(() -> text(row(items, 0), R.id.name).equals("厨房深度保洁"));
		row(items, 0).findViewById(R.id.imageadd).performClick();
		// The picker shows the total of the two cleanings and the kitchen cleaning with one
		// decimal place, while the order screen shows the same amount as a whole number.
		assertEquals("￥360.0", text(pick, R.id.price));
		click(pick, R.id.ok);
		Home1PayActivity order = App.next(pick, Home1PayActivity.class);
		App.until(() -> text(order, R.id.tv_7).equals("实付金额:360"));
		return order;
	}

	/** Picks the first time the picker offers. */
	private static void pickTime(Home1PayActivity a) {
		click(a, R.id.rel_year);
		dialog(R.id.ok).performClick();
	}

	@Test
	public void aHomeServiceIsBookedForATimeAndPaidFromTheBalance() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.f1_ll7);
		Home1PayActivity order = chooseCleaning(App.next(main, HousekeepingActivity.class));
		click(order, R.id.btn);
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		pickTime(order);
		assertTrue(text(order, R.id.txttime).matches("\\d{4}-\\d\\d-\\d\\d 08:00"));
		click(order, R.id.btn);
		// 支付方式还没到, 收银台上就勾了余额并确认支付
		App.until(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent cashier = shadowOf(order).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier).create().get();
		pay.findViewById(R.id.chenk_ok).performClick();
		click(pay, R.id.ok);
		App.until(() -> text(pay, R.id.txt_yue).equals("余额:500元"));
		((EditText) dialog(R.id.edt_1)).setText("123456");
		dialog(R.id.rel_2).performClick();
		toast("支付成功");
		assertTrue(pay.isFinishing());
	}

	/** The appointment booked on the order screen for a time: the cashier it goes on to. */
	private static PayActivity book() {
		Home1PayActivity order = chooseCleaning(open(HousekeepingActivity.class));
		pickTime(order);
		click(order, R.id.btn);
		return after(order, PayActivity.class);
	}

	@Test
	public void anAppointmentIsListedOpenedCancelledAndDeleted() throws Exception {
		book();
		MyOrderActivity orders = fromMe(R.id.rel_me_3, MyOrderActivity.class);
		click(orders, R.id.tv2);
		// Row 1 of the order list holds the three items at 360 that were just booked.
		waitText(orders, "待支付 | 3件商品 | ￥360.00");
		tap((ListView) orders.findViewById(R.id.lv), 1);
		HomeOrderDetailsActivity detail = App.next(orders, HomeOrderDetailsActivity.class);
		waitText(detail, "厨房深度保洁");
		assertTrue(texts(detail).contains("2小时保洁"));
		tap(orders, "取消订单");
		// Each destructive action asks for confirmation, and the first option of the dialog
		// confirms.
		dialog(R.id.rel_1).performClick();
		toast("订单已取消");
		waitText(orders, "已取消");
		tap(orders, "删除订单");
		dialog(R.id.rel_1).performClick();
		toast("删除成功");
		waitText(orders, "暂无订单");

		// 已支付的预约由家政服务方电话取消
		admin("action=paid&docno=" + book().getIntent().getStringExtra("docno"));
		MyOrderActivity paid = open(MyOrderActivity.class);
		click(paid, R.id.tv2);
		waitText(paid, "已支付 | 3件商品 | ￥360.00");
		tap(paid, "电话取消");
		// Item 1 of the chooser leads to dialling the home-service provider's number.
		chooser().clickOnItem(1);
		dials(paid, "13700004444");
	}

	@Test
	public void aTapOnTheBellyLeadsThroughSymptomsToADisease() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.f1_ll2);
		RehabilitationActivity rehab = App.next(main, RehabilitationActivity.class);
		click(rehab, R.id.rel_1);
		GuideActivity guide = App.next(rehab, GuideActivity.class);
		dialog(R.id.rel_1).performClick();
		ImageView body = (ImageView) guide.findViewById(R.id.miv);
		// The belly point is given in the drawable's own pixels, half the width and 42% of the
		// height. For a 400×1000 drawable that is (200, 420). mapPoints then turns it into view
		// coordinates through the scale and offset the ImageView applied.
		float[] belly = { body.getDrawable().getIntrinsicWidth() * 0.5f, body.getDrawable().getIntrinsicHeight() * 0.42f };
		body.getImageMatrix().mapPoints(belly);
		touch(body, MotionEvent.ACTION_DOWN, belly[0], belly[1]);
		touch(body, MotionEvent.ACTION_UP, belly[0], belly[1]);
		GuideListActivity symptoms = App.next(guide, GuideListActivity.class);
		waitText(symptoms, "腹泻");
		click(symptoms, R.id.itv_2);
		// Continuing with no symptom selected only shows a prompt and opens nothing.
		assertEquals("请选择症状继续", ShadowToast.getTextOfLatestToast());
		tap((ListView) symptoms.findViewById(R.id.lv1), 0);
		tap((ListView) symptoms.findViewById(R.id.lv1), 1);
		click(symptoms, R.id.itv_2);
		GuideListActivity2 diseases = App.next(symptoms, GuideListActivity2.class);
		waitText(diseases, "急性胃肠炎");
		// 两个症状都带去查疾病
		assertTrue(diseases.getIntent().getStringExtra("params").matches("SY06, SY07|SY07, SY06"));
		assertFalse(texts(diseases).contains("感冒"));
		tap((ListView) diseases.findViewById(R.id.lv), 0);
		waitText(App.next(diseases, GuideDiseaseDetailActivity.class), "不洁饮食");
	}

	@Test
	public void theFigureTurnsAfterTheGuideIsRecreated() {
		// recreate destroys the guide and builds a new one, and c.get() now returns the new
		// instance. This checks that the rotate button still works after recreation.
		ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup().recreate();
		click(c.get(), R.id.btn_rotate);
		// Two seconds give the turning animation time to finish before the back-side figure is
		// checked.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(c.get().findViewById(R.id.fl_man2).isShown());
	}

	@Test
	public void eachMedicalLibraryOpensItsPage() {
		RehabilitationActivity rehab = open(RehabilitationActivity.class);
		click(rehab, R.id.rel_4);
		MKActivity mk = App.next(rehab, MKActivity.class);
		// Each entry holds a list position, the expected title and the page name the URL must end
		// with. Positions 3 and 4 are left out because they open the baby and due-date screens
		// tested below.
		String[][] libraries = { { "0", "疾病库", "disease" }, { "1", "药物库", "medicine" }, { "2", "化验单指标解读", "laboratory" },
				{ "5", "急救知识", "firstaid" }, { "6", "亲子宝典", "childbook" } };
		for (String[] l : libraries) {
			tap((ListView) mk.findViewById(R.id.lv), Integer.parseInt(l[0]));
			WebViewActivity page = after(mk, WebViewActivity.class);
			assertEquals(l[1], text(page, R.id.titlebar_title));
			assertTrue(url(page).endsWith("page/" + l[2]));
			assertFalse(page.findViewById(R.id.itv_2).isShown());
		}
	}

	@Test
	public void theBirthdayOnTheWheelsDatesTheVaccinesAndOneIsRemindedOf() {
		MKActivity mk = open(MKActivity.class);
		tap((ListView) mk.findViewById(R.id.lv), 3);
		BBActivity bb = App.next(mk, BBActivity.class);
		WheelView years = (WheelView) bb.findViewById(R.id.year);
		// Dragging the year wheel down by half its height moves it to earlier years. The birthday
		// is then today shifted by the number of items moved, which treats one wheel item as one
		// year.
		int before = years.getCurrentItem();
		touch(years, MotionEvent.ACTION_DOWN, 10, 10);
		touch(years, MotionEvent.ACTION_MOVE, 10, 10 + years.getHeight() / 2);
		touch(years, MotionEvent.ACTION_UP, 10, 10 + years.getHeight() / 2);
		assertTrue(years.getCurrentItem() < before);
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, years.getCurrentItem() - before);
		String birthday = new SimpleDateFormat("yyyy-MM-dd").format(born.getTime());
		click(bb, R.id.btn_2);
		VaccineActivity2 optional = App.next(bb, VaccineActivity2.class);
		waitText(optional, "水痘疫苗");
		assertFalse(texts(optional).contains("乙肝疫苗"));
		click(bb, R.id.btn_1);
		VaccineActivity due = App.next(bb, VaccineActivity.class);
		// The hepatitis B vaccine is due on the day of birth, so its row shows the birthday
		// computed above.
		waitText(due, "乙肝疫苗 | " + birthday);
		pick(due, R.id.lv, "乙肝疫苗");
		WebViewActivity4YM vaccine = App.next(due, WebViewActivity4YM.class);
		assertEquals("乙肝疫苗", text(vaccine, R.id.titlebar_title));
		assertTrue(url(vaccine).contains("page/vaccine/"));
		click(vaccine, R.id.itv_2);
		toast("设置成功");
		// 页面上没有应用能打开的链接: 留在这一页
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView page = (WebView) vaccine.findViewById(R.id.wv_c);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://x"));
	}

	@Test
	public void theDayWheelOffersTheDaysOfTheMonthItOpensOn() {
		// 4月1日打开 (屏幕的日期代替手机的时钟), 日轮往回拨一格是30日
		ActivityController<BBActivity> c = Robolectric.buildActivity(BBActivity.class);
		// The field is set after the activity is constructed but before setup runs its creation,
		// so the wheels are built from this date instead of the clock.
		ReflectionHelpers.setField(c.get(), "date", new GregorianCalendar(2026, Calendar.APRIL, 1).getTime());
		BBActivity bb = c.setup().get();
		View days = bb.findViewById(R.id.day);
		touch(days, MotionEvent.ACTION_DOWN, 10, 10);
		// A drag of a fifth of the wheel's height is meant to step the day back by one item. From
		// day 1 this wraps to the last day of April, 30.
		touch(days, MotionEvent.ACTION_MOVE, 10, 10 + days.getHeight() / 5);
		touch(days, MotionEvent.ACTION_UP, 10, 10 + days.getHeight() / 5);
		click(bb, R.id.btn_1);
		assertEquals("30", shadowOf(bb).getNextStartedActivity().getStringExtra("day"));
	}

	@Test
	public void theDueDateIs280DaysAfterTheLastPeriod() {
		MKActivity mk = open(MKActivity.class);
		tap((ListView) mk.findViewById(R.id.lv), 4);
		ETActivity et = App.next(mk, ETActivity.class);
		click(et, R.id.tv_value);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 0 is January.
		picker.updateDate(2016, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2016-01-01", text(et, R.id.tv_value));
		// 280 days after day 1 of a leap year is day 281. With 274 days up to the end of
		// September, that is October 7.
		assertEquals("2016-10-07", text(et, R.id.tv_test_result));
	}

	@Test
	public void withoutTheCompanionAppItsInstallDialogOpensItsDownload() {
		RehabilitationActivity rehab = open(RehabilitationActivity.class);
		click(rehab, R.id.rel_2);
		dialog(R.id.rel_1).performClick();
		// The download is started after the dialog's confirm, possibly asynchronously, so the test
		// waits until an intent has been started.
		App.until(() -> shadowOf(rehab).peekNextStartedActivity() != null);
		Intent download = shadowOf(rehab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Global.SERVER + "download/health.apk", download.getDataString());
	}
}
