package com.meldarel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldarel.testing.App.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.*;
import com.meldarel.act.*;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.HomeSmallbean;
import com.meldarel.testing.App;
import com.meldarel.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;

/** Home services, the health guide, nearby shops and the butler, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

	@Before
	public void setUp() throws Exception {
		App.server();
		App.signIn();
	}

	/** Picks the first time the picker offers. */
	private static void pickTime(Home1PayActivity a) {
		a.findViewById(R.id.rel_year).performClick();
		App.dialogWith(R.id.ok).findViewById(R.id.ok).performClick();
	}

	@Test
	public void aHomeServiceIsPickedTimedPaidFromTheBalanceAndListedAsPaid() {
		HousekeepingActivity house = Robolectric.buildActivity(HousekeepingActivity.class).setup().get();
		tap((ListView) house.findViewById(R.id.lv), 0);
		HomeList1Activity pick = App.next(house, HomeList1Activity.class);
		ListView items = (ListView) pick.findViewById(R.id.lv2);
		row(items, 0).findViewById(R.id.imageadd).performClick();
		row(items, 0).findViewById(R.id.imageadd).performClick();
		tap((ListView) pick.findViewById(R.id.lv1), 1);
		App.until(() -> ((TextView) row(items, 0).findViewById(R.id.name)).getText().toString().equals("厨房深度保洁"));
		row(items, 0).findViewById(R.id.imageadd).performClick();
		assertEquals("￥360.0", text(pick, R.id.price));
		pick.findViewById(R.id.ok).performClick();

		Home1PayActivity order = App.next(pick, Home1PayActivity.class);
		App.until(() -> text(order, R.id.tv_7).equals("实付金额:360"));
		pickTime(order);
		assertTrue(text(order, R.id.txttime).matches("\\d{4}-\\d\\d-\\d\\d 08:00"));
		order.findViewById(R.id.btn).performClick();
		App.until(() -> shadowOf(order).peekNextStartedActivity() != null);

		PayActivity pay = App.next(order, PayActivity.class);
		App.until(() -> text(pay, R.id.txt_yue).equals("余额:500元"));
		pay.findViewById(R.id.chenk_ok).performClick();
		pay.findViewById(R.id.ok).performClick();
		Dialog password = App.dialogWith(R.id.edt_1);
		((EditText) password.findViewById(R.id.edt_1)).setText("123456");
		password.findViewById(R.id.rel_2).performClick();
		App.until(() -> pay.isFinishing());

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		orders.findViewById(R.id.tv2).performClick();
		App.until(() -> App.texts(orders).contains("已支付 | 3件商品 | ￥360.00"));
		ViewGroup buttons = (ViewGroup) row((ListView) orders.findViewById(R.id.lv), 1).findViewById(R.id.ll_btncontainter);
		assertEquals("电话取消", ((TextView) buttons.getChildAt(0)).getText().toString());
		buttons.getChildAt(0).performClick();
		App.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("tel:13700004444", shadowOf(orders).getNextStartedActivity().getDataString());
		tap((ListView) orders.findViewById(R.id.lv), 1);
		HomeOrderDetailsActivity detail = App.next(orders, HomeOrderDetailsActivity.class);
		App.until(() -> App.texts(detail).contains("厨房深度保洁"));
		assertTrue(App.texts(detail).contains("2小时保洁"));
	}

	/** Home1PayActivity for one 2小时保洁, as HomeList1Activity opens it. */
	private static Home1PayActivity homeOrder() {
		HomeSmallbean b = new HomeSmallbean();
		b.setHomesmallclassid("HS111");
		b.setHomesmallclassname("2小时保洁");
		b.setPrice("80");
		b.setCount(1);
		ArrayList<HomeSmallbean> list = new ArrayList<HomeSmallbean>();
		list.add(b);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Home1PayActivity.class).putExtra("bean", list).putExtra("price", "80.0");
		Home1PayActivity a = Robolectric.buildActivity(Home1PayActivity.class, i).setup().get();
		App.until(() -> text(a, R.id.tv_7).equals("实付金额:80"));
		return a;
	}

	@Test
	public void aHomeOrderNeedsATimeAndPointsCutItOnlyUpToTheDailyCap() {
		Home1PayActivity first = homeOrder();
		first.findViewById(R.id.btn).performClick();
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		first.findViewById(R.id.check).performClick();
		App.until(() -> text(first, R.id.tv_7).equals("实付金额:75"));
		assertEquals("减免金额:5(500云积分)", text(first, R.id.tv_6));
		pickTime(first);
		first.findViewById(R.id.btn).performClick();
		App.until(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals("75", shadowOf(first).getNextStartedActivity().getStringExtra("money"));

		Home1PayActivity second = homeOrder();
		assertEquals("剩余云积分:1500", text(second, R.id.tv_2));
		second.findViewById(R.id.check).performClick();
		App.until(() -> text(second, R.id.tv_6).startsWith("减免金额:0("));
		assertEquals("实付金额:80", text(second, R.id.tv_7));
	}

	@Test
	public void aTapOnTheBellyLeadsThroughSymptomsToADisease() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ImageView body = (ImageView) guide.findViewById(R.id.miv);
		float[] belly = { body.getDrawable().getIntrinsicWidth() * 0.5f, body.getDrawable().getIntrinsicHeight() * 0.42f };
		body.getImageMatrix().mapPoints(belly);
		touch(body, MotionEvent.ACTION_DOWN, belly[0], belly[1]);
		touch(body, MotionEvent.ACTION_UP, belly[0], belly[1]);
		GuideListActivity symptoms = App.next(guide, GuideListActivity.class);
		App.until(() -> App.texts(symptoms).contains("腹泻"));
		ListView lv = (ListView) symptoms.findViewById(R.id.lv1);
		tap(lv, 1);
		row(lv, 1);
		symptoms.findViewById(R.id.itv_2).performClick();
		GuideListActivity2 diseases = App.next(symptoms, GuideListActivity2.class);
		App.until(() -> App.texts(diseases).contains("急性胃肠炎"));
		assertFalse(App.texts(diseases).contains("感冒"));
		tap((ListView) diseases.findViewById(R.id.lv), 0);
		GuideDiseaseDetailActivity detail = App.next(diseases, GuideDiseaseDetailActivity.class);
		App.until(() -> App.texts(detail).contains("不洁饮食"));
	}

	@Test
	public void theBirthdayOnTheWheelsDatesTheVaccinesDue() {
		MKActivity mk = Robolectric.buildActivity(MKActivity.class).setup().get();
		tap((ListView) mk.findViewById(R.id.lv), 3);
		BBActivity bb = App.next(mk, BBActivity.class);
		WheelView years = (WheelView) bb.findViewById(R.id.year);
		int before = years.getCurrentItem();
		touch(years, MotionEvent.ACTION_DOWN, 10, 10);
		touch(years, MotionEvent.ACTION_MOVE, 10, 10 + years.getHeight() / 2);
		touch(years, MotionEvent.ACTION_UP, 10, 10 + years.getHeight() / 2);
		assertTrue(years.getCurrentItem() < before);
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, years.getCurrentItem() - before);
		String birthday = new SimpleDateFormat("yyyy-MM-dd").format(born.getTime());
		bb.findViewById(R.id.btn_1).performClick();
		VaccineActivity due = App.next(bb, VaccineActivity.class);
		App.until(() -> App.texts(due).contains("乙肝疫苗 | " + birthday));
		bb.findViewById(R.id.btn_2).performClick();
		VaccineActivity2 optional = App.next(bb, VaccineActivity2.class);
		App.until(() -> App.texts(optional).contains("水痘疫苗"));
		assertFalse(App.texts(optional).contains("乙肝疫苗"));
	}

	@Test
	public void nearbyShopsAreListedFilteredByAClassAndTheSmallShopsShown() {
		PeripheryShopActivity near = Robolectric.buildActivity(PeripheryShopActivity.class).setup().get();
		App.until(() -> App.texts(near).contains("老街面馆"));
		assertTrue(App.texts(near).contains("鲜果时光") && !App.texts(near).contains("口袋超市"));
		near.findViewById(R.id.rel_1).performClick();
		Intent asked = shadowOf(near).peekNextStartedActivityForResult().intent;
		ShopTypeActivity classes = App.next(near, ShopTypeActivity.class);
		// row 0 is "全部分类"; the first class's second small class is 水果生鲜
		((GridView) row((ListView) classes.findViewById(R.id.lv), 1).findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		assertTrue(classes.isFinishing());
		shadowOf(near).receiveResult(asked, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		App.until(() -> !App.texts(near).contains("老街面馆"));
		assertEquals("水果生鲜", text(near, R.id.txt_1));
		assertTrue(App.texts(near).contains("鲜果时光"));
		near.findViewById(R.id.itv_2).performClick();
		AmbitusActivity small = App.next(near, AmbitusActivity.class);
		App.until(() -> App.texts(small).contains("便民开锁 | 13700002222"));
	}

	@Test
	public void theBuildingsButlerIsShownAndARatingJoinsTheDiscussion() {
		SharedPreferencesUtils.keep_buildingguid(RuntimeEnvironment.getApplication(), Global.getUserInstance().getBuildingguid());
		ActivityController<ButlerActivity> c = Robolectric.buildActivity(ButlerActivity.class).setup();
		ButlerActivity butler = c.get();
		App.until(() -> App.texts(butler).contains("刘管家 | 4.5分 | 星级管家 | 2人点评"));
		butler.findViewById(R.id.btn_2).performClick();
		YCommentActivity comment = App.next(butler, YCommentActivity.class);
		ViewGroup phrases = (ViewGroup) comment.findViewById(R.id.lin1);
		App.until(() -> phrases.getChildCount() > 0);
		phrases.getChildAt(0).performClick();
		View stars = comment.findViewById(R.id.rating_1);
		touch(stars, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1);
		String said = text(comment, R.id.edt_1);
		comment.findViewById(R.id.btn_ok).performClick();
		App.until(() -> comment.isFinishing());
		c.pause().resume();
		App.until(() -> App.texts(butler).contains("4.67分 | 星级管家 | 3人点评"));
		View mine = row((ListView) butler.findViewById(R.id.lv), 1);
		assertEquals("138****0000", ((TextView) mine.findViewById(R.id.tv_1)).getText().toString());
		assertEquals(said, ((TextView) mine.findViewById(R.id.tv_2)).getText().toString());
	}

	@Test
	public void theCompanionAppsInstallDialogOpensItsDownload() throws Exception {
		RehabilitationActivity rehab = Robolectric.buildActivity(RehabilitationActivity.class).setup().get();
		rehab.findViewById(R.id.rel_2).performClick();
		App.dialogWith(R.id.rel_1).findViewById(R.id.rel_1).performClick();
		App.until(() -> shadowOf(rehab).peekNextStartedActivity() != null);
		Intent download = shadowOf(rehab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Global.SERVER + "download/health.apk", download.getDataString());
		try (InputStream in = new URL(download.getDataString()).openStream()) {
			assertEquals("PK", new String(new byte[] { (byte) in.read(), (byte) in.read() }, "US-ASCII"));
		}
	}

	@Test
	public void aMerchantsAddressOpensAPageWithItsNameAndAddress() throws Exception {
		PeripheryShopActivity near = Robolectric.buildActivity(PeripheryShopActivity.class).setup().get();
		tap((ListView) near.findViewById(R.id.lv), 0);
		ShopDetailsActivity shop = App.next(near, ShopDetailsActivity.class);
		shop.findViewById(R.id.tv3).performClick();
		App.until(() -> text(shop, R.id.txt_address).length() > 0);
		shop.findViewById(R.id.txt_address).performClick();
		ActivityDetailsActivity page = App.next(shop, ActivityDetailsActivity.class);
		WebView wv = (WebView) page.findViewById(R.id.webview);
		App.until(() -> shadowOf(wv).getLastLoadedUrl() != null);
		try (Scanner in = new Scanner(new URL(shadowOf(wv).getLastLoadedUrl()).openStream(), "UTF-8")) {
			assertTrue(in.useDelimiter("\\A").next().contains("老街面馆:中山路88号"));
		}
	}
}
