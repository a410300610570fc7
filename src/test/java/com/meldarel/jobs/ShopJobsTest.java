/*
 * Drives the shop's screens end to end under Robolectric: each test opens activities with the same
 * intents the app sends, taps and types through App's helpers, and reads back the texts the
 * screens show. Every step that reaches the server is followed by a wait in App.until, so the
 * asserts see the answer already applied on the main looper. setUp resets StandInServer to its
 * seed data and signs the seeded member in before each test, so a test depends only on what its
 * own steps create. The private helpers build on one another: details and toCart fill the cart,
 * ways, send and buy place an order, and received and comment take an order through dispatch,
 * receipt and appraisal.
 */
package com.meldarel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldarel.testing.App.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.LookCommActivity;
import com.example.cloudcommunity.MyOrderActivity;
import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.OrderDetailActivity;
import com.example.cloudcommunity.OrderListActivity;
import com.example.cloudcommunity.OrderdocnoappraisedoActivity;
import com.example.cloudcommunity.PanicbuyingActivity;
import com.example.cloudcommunity.PayActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.RechargeActivity;
import com.example.cloudcommunity.ShopAddressActivity;
import com.meldarel.act.CartActivity;
import com.meldarel.act.FavListActivity;
import com.meldarel.act.GoodDetailActivity;
import com.meldarel.act.RenovationActivity;
import com.meldarel.act.SearchActivity;
import com.meldarel.act.SearchActivity2;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.fragment.FixOvertimeFragment;
import com.meldarel.fragment.Fragment1x;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;
import com.meldarel.ui.ColoredRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** 商城: 店铺和购物车, 下单, 收银台, 我的订单, 收藏, 限时抢购, 余额充值 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Kept so a test can read what the server recorded, such as the verification code it issued
	 * for a mobile number.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The reset must come before signing in, because signIn logs in against this server and
		// needs the seeded member to exist.
		server = App.server();
		App.signIn();
	}

	// ------------------------------------------------ the steps the jobs share

	/** The view of one of the main screen's pages. */
	private static View pageOf(MainActivity main, Class<? extends Fragment> page) {
		// Returns the view of the first fragment of that class the manager holds, or null if that
		// tab's fragment has not been added yet, so callers show the tab first.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	/** The cart tab's shop chooser opened and its shop i picked: the number of shops it offered. */
	private static int shop(MainActivity main, int i) {
		// Tapping itv_2 on the main screen opens a popup window; the application shadow's latest
		// popup is that shop list.
		main.findViewById(R.id.itv_2).performClick();
		ListView shops = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
		// A null row view is passed, and i serves as both position and id, so i counts from 0 in
		// the popup's order.
		shops.performItemClick(null, i, i);
		// The count lets a caller assert how many shops were offered, as the cart test does with
		// 2.
		return shops.getAdapter().getCount();
	}

	/** The row of the list that shows s. */
	private static View rowWith(ListView lv, String s) {
		// A condition that is always true only drains pending requests and the looper, so the rows
		// are bound before they are searched.
		App.until(() -> true);
		// Only laid-out children are searched, so a row that is scrolled out of view is not found.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (App.find(lv.getChildAt(i), s) != null) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError(s + " not in the list");
	}

	private static RenovationActivity shop() {
		// Opens shop SH01 with the name that its title bar shows.
		return open(RenovationActivity.class, new Intent().putExtra("shop", "SH01").putExtra("shopname", "口袋超市"));
	}

	/** The good's details, as its shop's row opens them (G1xxx are SH01's goods, G2xxx SH02's). */
	private static GoodDetailActivity details(String good) {
		// The shop code comes from the good's second character: "G1302" gives '1' and so "SH01",
		// and "G2101" gives "SH02".
		return open(GoodDetailActivity.class, new Intent().putExtra("id", good).putExtra("shop", "SH0" + good.charAt(1)));
	}

	/** The good put into the cart on its details. */
	private static void toCart(String good) {
		// btn2 adds the good to the cart; the toast shows that the server's answer has arrived.
		click(details(good), R.id.btn2);
		toast("加入购物车成功");
	}

	/** The favourite box of the details tapped: the details then show the word. */
	private static void favourite(GoodDetailActivity detail, String shown) {
		// A single ACTION_UP at (1, 1) is sent to the box instead of a click; waiting for the
		// label to change confirms that the answer was applied.
		touch(detail.findViewById(R.id.cb1), MotionEvent.ACTION_UP, 1, 1);
		App.until(() -> shown.equals(text(detail, R.id.cb1)));
	}

	/** On the order screen: the delivery and the payment picked. */
	private static void ways(OrderActivity order, String deliver, String pay) {
		// The delivery choices are filled from the server, so picking before the adapter exists
		// would find no row.
		App.until(() -> ((ListView) order.findViewById(R.id.slv_2)).getAdapter() != null);
		order.findViewById(R.id.rl_deliver).performClick();
		// Each row first opens its chooser, then the wanted text is picked from that chooser's
		// list.
		pick(order, R.id.slv_2, deliver);
		order.findViewById(R.id.rl_pay).performClick();
		pick(order, R.id.slv_1, pay);
	}

	/** On the order screen: the delivery and the payment picked, the order sent. */
	private static void send(OrderActivity order, String deliver, String pay) {
		ways(order, deliver, pay);
		click(order, R.id.btn_ok);
	}

	/**
	 * The good bought now from its details and ordered: 在线支付 goes on to the cashier, 货到付款 to
	 * the order's details.
	 */
	private static <T extends Activity> T buy(String good, String pay, Class<T> next) {
		// btn3 is 立即购买; delivery is always 到店自提 here, and only the payment decides which screen
		// follows.
		GoodDetailActivity detail = details(good);
		click(detail, R.id.btn3);
		OrderActivity order = App.next(detail, OrderActivity.class);
		send(order, "到店自提", pay);
		// after waits until the server has answered the order and the order screen has started its
		// next screen; a wrong class fails in App.next.
		return after(order, next);
	}

	/** The order's button tapped and its question answered 是. */
	private static void confirm(Activity a, String button) {
		tap(a, button);
		// rel_1 is the dialog's confirming button, found once the dialog shows.
		dialog(R.id.rel_1).performClick();
	}

	/** A 货到付款 order the shop has sent and the member has received. */
	private static MyOrderActivity received() throws Exception {
		// The docno extra that the order's details were opened with identifies the order for the
		// admin dispatch call.
		admin("action=dispatch&docno=" + buy("G1302", "货到付款", OrderDetailActivity.class).getIntent().getStringExtra("docno"));
		MyOrderActivity my = open(MyOrderActivity.class);
		tap(my, "确认收货");
		// Waiting here matters: the caller's next tap, 评价, only shows once 已收货 does.
		waitText(my, "已收货");
		return my;
	}

	/** The received order's 评价: its phrase 服务周到 and five stars sent. */
	private static OrderdocnoappraisedoActivity comment(MyOrderActivity my) {
		tap(my, "评价");
		OrderdocnoappraisedoActivity appraise = App.next(my, OrderdocnoappraisedoActivity.class);
		tap(appraise, "服务周到");
		// An ACTION_UP at x 10000, far beyond the bar's width, puts the rating at its top;
		// anOrdersCommentShowsItsPhraseAndStars reads back 5.
		touch(appraise.findViewById(R.id.rating_1), MotionEvent.ACTION_UP, 10000, 1);
		click(appraise, R.id.btn_ok);
		return appraise;
	}

	/** 支付宝 picked at the cashier and confirmed: it answers unpaid (the stand-in's answer). */
	private static void alipay(PayActivity pay) {
		// chenk in the 支付宝 row ticks that method before ok confirms.
		rowWith((ListView) pay.findViewById(R.id.lv), "支付宝").findViewById(R.id.chenk).performClick();
		click(pay, R.id.ok);
		// The order is still unpaid afterwards, so a test can go on to pay it another way.
		toast("支付失败");
	}

	/** The phone chooser's second number picked: the dialler opens on it. */
	private static void dialSecond(Activity a, String number) {
		ShadowAlertDialog phones = chooser();
		assertEquals("电话取消", phones.getTitle().toString());
		// Item 0 is the shop's landline; item 1 is the number the caller expects to be dialled.
		assertEquals("0411-8888-3001", phones.getItems()[0].toString());
		phones.clickOnItem(1);
		// dials consumes the started intent, so each call needs its own new start.
		dials(a, number);
	}

	/** The text of the page the screen's WebView loaded. */
	private static String pageText(Activity a) throws Exception {
		// The page is fetched straight from the URL the WebView loaded, not from the WebView
		// itself.
		try (Scanner in = new Scanner(new URL(page(a)).openStream(), "UTF-8")) {
			// The "\A" delimiter matches only at the input's start, so next() returns the whole
			// stream as one token.
			return in.useDelimiter("\\A").next();
		}
	}

	// ------------------------------------------------ the jobs

	@Test
	public void aShopFromTheHomePageListsItsGoodsByCategoryAndItsBuyButtonFillsTheCart() {
		MainActivity main = open(MainActivity.class);
		// f1_ll5 on the home page opens SH01's shop screen.
		click(main, R.id.f1_ll5);
		RenovationActivity shop = App.next(main, RenovationActivity.class);
		// texts joins the shown texts with " | " in layout order, so this checks the three
		// categories and their order.
		waitText(shop, "粮油副食 | 日用百货 | 饮料零食");
		assertEquals("口袋超市", text(shop, R.id.titlebar_title));
		assertTrue(App.texts(shop).contains("东北大米5kg"));
		// 购物车空着, 点购物车图标不弹出购物车, 窗口也不留暗
		click(shop, R.id.ivv);
		App.until(() -> true);
		// An alpha of exactly 1 means that no cart popup has dimmed the window.
		assertEquals(1f, shop.getWindow().getAttributes().alpha, 0);
		pick(shop, R.id.lv0, "日用百货");
		waitText(shop, "抽纸10包");
		assertFalse(App.texts(shop).contains("东北大米5kg"));
		rowWith((ListView) shop.findViewById(R.id.lv1), "抽纸10包").findViewById(R.id.btn_buy).performClick();
		// Advances the looper clock by a second so that delayed tasks posted after the buy run
		// before the totals are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// tvn holds the count and tvl the total: one 抽纸10包 makes 1 and ￥19.90.
		App.until(() -> "1".equals(text(shop, R.id.tvn)) && "合计：￥19.90".equals(text(shop, R.id.tvl)));

		// 再进这家店, 购物车里仍是这件商品
		RenovationActivity again = shop();
		App.until(() -> "1".equals(text(again, R.id.tvn)) && "合计：￥19.90".equals(text(again, R.id.tvl)));
	}

	@Test
	public void aGoodsRowOpensItsDetailsWhereItIsFavouritedAndUnfavourited() {
		RenovationActivity shop = shop();
		pick(shop, R.id.lv1, "东北大米5kg");
		GoodDetailActivity detail = App.next(shop, GoodDetailActivity.class);
		waitText(detail, "东北大米5kg | ￥49.90 | 五常稻花香大米,新米上市。");
		assertEquals("收藏", text(detail, R.id.cb1));
		favourite(detail, "已收藏");
		toast("收藏成功");

		// A fresh details screen reads the favourite state from the server, so 已收藏 shows that it
		// was stored there.
		GoodDetailActivity again = details("G1101");
		waitText(again, "已收藏");
		favourite(again, "收藏");
		toast("取消成功");
		// A third details screen proves that the unfavouring was stored as well.
		assertEquals("收藏", text(details("G1101"), R.id.cb1));

		// 从搜索结果和购物车页打开的详情也带着店铺: 立即购买的订单页有店铺的营业时间
		SearchActivity2 found = open(SearchActivity2.class, new Intent().putExtra("keyword", "大米").putExtra("shop", "SH01"));
		pick(found, R.id.lv, "东北大米5kg");
		GoodDetailActivity searched = App.next(found, GoodDetailActivity.class);
		click(searched, R.id.btn3);
		waitText(App.next(searched, OrderActivity.class), "营业时间8:00-22:00");
		toCart("G1101");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_container_2);
		// The cart page's list is taken from the fragment, since the main screen holds several
		// pages.
		ListView lines = (ListView) pageOf(main, FixOvertimeFragment.class).findViewById(R.id.lv);
		waitText(main, "东北大米5kg");
		// Rice is the only cart line, so it sits at position 0.
		lines.performItemClick(rowWith(lines, "东北大米5kg"), 0, 0);
		GoodDetailActivity carted = App.next(main, GoodDetailActivity.class);
		click(carted, R.id.btn3);
		waitText(App.next(carted, OrderActivity.class), "营业时间8:00-22:00");
	}

	@Test
	public void theDetailsPicturesTurnOnlyWhileTheDetailsShow() {
		// setup brings the screen to resumed, which is the state the pictures turn in.
		ActivityController<GoodDetailActivity> c = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("id", "G1101").putExtra("shop", "SH01")).setup();
		ViewPager pictures = (ViewPager) c.get().findViewById(R.id.viewPager);
		App.until(() -> pictures.getAdapter() != null);
		c.pause();
		// Five seconds of looper time pass while paused; the pager stays on its first picture.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(0, pictures.getCurrentItem());
		c.resume();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// After resuming, the same five seconds move it on by exactly one picture.
		assertEquals(1, pictures.getCurrentItem());
	}

	@Test
	public void aShopSearchFindsGoodsByKeywordAndKeepsItsHistoryUntilCleared() {
		RenovationActivity shop = shop();
		// itv_2 on the shop screen opens the shop's search.
		click(shop, R.id.itv_2);
		SearchActivity search = App.next(shop, SearchActivity.class);
		waitText(search, "暂无搜索记录");
		type(search, R.id.auto, "大米");
		click(search, R.id.btn_search);
		SearchActivity2 found = App.next(search, SearchActivity2.class);
		waitText(found, "东北大米5kg");
		ListView goods = (ListView) found.findViewById(R.id.lv);
		// Exactly two of SH01's goods match 大米.
		assertEquals(2, goods.getAdapter().getCount());
		// 下拉刷新, 新结果到来之前点旧的行: 什么也不打开
		touch(goods, MotionEvent.ACTION_DOWN, 10, 10);
		touch(goods, MotionEvent.ACTION_MOVE, 10, 400);
		touch(goods, MotionEvent.ACTION_UP, 10, 400);
		press(goods, "东北大米5kg");
		waitText(found, "东北大米5kg");
		// getNextStartedActivity returns null when the tap started nothing.
		assertEquals(null, shadowOf(found).getNextStartedActivity());
		// The first search screen is still open, so a second keyword is typed into it.
		type(search, R.id.auto, "榴莲");
		click(search, R.id.btn_search);
		SearchActivity2 none = App.next(search, SearchActivity2.class);
		App.until(() -> none.findViewById(R.id.tv_empty).isShown());

		// 记录新的在前, 点一条再搜一次
		assertTrue(App.texts(search).endsWith("榴莲 | 大米 | 清除全部搜索记录 |"));
		pick(search, R.id.lv, "大米");
		waitText(App.next(search, SearchActivity2.class), "东北大米5kg");
		// A new search screen reads the same history, so the history outlives the screen that
		// wrote it.
		assertTrue(App.texts(open(SearchActivity.class)).contains("榴莲 | 大米"));
		((View) App.find(search.getWindow().getDecorView(), "清除全部搜索记录").getParent()).performClick();
		waitText(search, "暂无搜索记录");
		// A new screen sees the cleared history too.
		assertFalse(App.texts(open(SearchActivity.class)).contains("大米"));
	}

	@Test
	public void theCartTabChangesItsLinesAndKeepsTheChanges() {
		// G1101 costs 49.90 and G1302 costs 88, so the cart totals 137.90.
		toCart("G1101");
		toCart("G1302");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.btn_container_2);
		View cart = pageOf(main, FixOvertimeFragment.class);
		waitText(main, "坚果礼盒");
		ListView lines = (ListView) cart.findViewById(R.id.lv);
		assertEquals("合计：￥137.90", text(cart, R.id.tvl));
		// tvp adds one more rice: 137.90 + 49.90 = 187.80.
		rowWith(lines, "东北大米5kg").findViewById(R.id.tvp).performClick();
		assertEquals("合计：￥187.80", text(cart, R.id.tvl));
		// Deleting the nuts, once confirmed, leaves 187.80 − 88 = 99.80.
		rowWith(lines, "坚果礼盒").findViewById(R.id.iv_del).performClick();
		dialog(R.id.rel_1).performClick();
		toast("删除成功");
		App.until(() -> "合计：￥99.80".equals(text(cart, R.id.tvl)));

		// 换到装修建材, 离开再回来仍是装修建材的购物车; 换回口袋超市, 改过的都在
		assertEquals(2, shop(main, 1));
		TextView title = (TextView) main.findViewById(R.id.itv_2).findViewById(R.id.text);
		assertEquals("装修建材", title.getText().toString());
		// Pausing and resuming stands for leaving the main screen and coming back.
		c.pause().resume();
		App.until(() -> true);
		assertEquals("装修建材", title.getText().toString());
		assertEquals("合计：￥0.00", text(cart, R.id.tvl));
		shop(main, 0);
		App.until(() -> "口袋超市".equals(title.getText().toString()) && App.texts(main).contains("东北大米5kg"));
		assertFalse(App.texts(main).contains("坚果礼盒"));
		// The rice line still counts 2 from the tvp tap, which the server must have kept.
		assertEquals("2", ((TextView) rowWith(lines, "东北大米5kg").findViewById(R.id.tvn)).getText().toString());
		assertEquals("合计：￥99.80", text(cart, R.id.tvl));
	}

	@Test
	public void theCartOfASearchedShopShowsAndOrdersOnlyThatShopsGoods() {
		// 购物车页先是空的, 加了商品再回到它, 列表显示出来
		ActivityController<CartActivity> c = Robolectric.buildActivity(CartActivity.class, new Intent().putExtra("shop", "SH01")).setup();
		// The cart starts empty, so tv_empty shows.
		App.until(() -> c.get().findViewById(R.id.tv_empty).isShown());
		SearchActivity2 found = open(SearchActivity2.class, new Intent().putExtra("keyword", "大米").putExtra("shop", "SH01"));
		waitText(found, "东北大米5kg");
		// 购物车还空着: 点购物车图标不弹出, 窗口也不变暗
		click(found, R.id.ivv);
		App.until(() -> true);
		assertEquals(1f, found.getWindow().getAttributes().alpha, 0);
		toCart("G1101");
		// Resuming makes the cart screen load again and now show the rice.
		c.pause().resume();
		App.until(() -> c.get().findViewById(R.id.lv).isShown() && App.texts(c.get()).contains("东北大米5kg"));
		// G2101 belongs to SH02, so SH01's cart still totals only the rice's 49.90.
		toCart("G2101");
		// tvn on the search screen opens the cart screen.
		click(found, R.id.tvn);
		CartActivity cart = App.next(found, CartActivity.class);
		App.until(() -> "合计：￥49.90".equals(text(cart, R.id.tvl)));
		click(cart, R.id.btn);
		waitText(App.next(cart, OrderActivity.class), "营业时间8:00-22:00");
	}

	@Test
	public void theCartIsCheckedOutIntoAnOrderThatWaitsAtTheCashier() throws Exception {
		// 第二个住址(星海湾小区A座1501)由业主的短信验证码认证
		App.Answer sent = new App.Answer();
		// The code is requested first; server.lastCode then reads the code the server issued for
		// that number.
		Global.checkmobile(App.aq(), "13966667777", "authentication", sent);
		sent.await();
		App.Answer authenticated = new App.Answer();
		Global.authenbyowner(App.aq(), "C02", "AR0002", server.lastCode("13966667777", "authentication"), authenticated);
		assertEquals("认证成功", authenticated.await().json.getString("msg"));
		toCart("G1302");
		// Two nuts at 88 make the 176 asserted below.
		toCart("G1302");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.btn_container_2);
		waitText(main, "坚果礼盒");
		click(main, R.id.btn);
		OrderActivity order = App.next(main, OrderActivity.class);
		App.until(() -> text(order, R.id.txt_2).contains("1号楼 1单元 101"));
		click(order, R.id.lin_address);
		// The intent is peeked, not consumed, so App.next can still open the address screen while
		// receiveResult still gets the request.
		Intent asked = shadowOf(order).peekNextStartedActivityForResult().intent;
		ShopAddressActivity addresses = App.next(order, ShopAddressActivity.class);
		tap((ListView) addresses.findViewById(R.id.lv), 1);
		// Delivers the address screen's result to the order screen by hand.
		shadowOf(order).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		ways(order, "送货上门", "在线支付");
		// 176 is the two nuts alone, so 送货上门 adds nothing here.
		waitText(order, "实付金额: ￥176");
		// 修改回到购物车, 再结算: 订单页恢复住址, 送货和付款方式, 金额也重新算出
		click(order, R.id.tv_modify);
		// Hands the order screen's result intent back to the main screen with result code 911.
		shadowOf(main).receiveResult(order.getIntent(), 911, shadowOf(order).getResultIntent());
		click(main, R.id.btn);
		OrderActivity again = App.next(main, OrderActivity.class);
		waitText(again, "配送方式 | 送货上门 | 支付方式 | 在线支付");
		waitText(again, "实付金额: ￥176");
		assertEquals("A座 1单元 1501", text(again, R.id.txt_2));
		click(again, R.id.btn_ok);
		PayActivity pay = after(again, PayActivity.class);
		// The cashier formats the price as "￥:176.0元".
		assertEquals("￥:176.0元", text(pay, R.id.price));
		// The paid-for order is listed as 待支付 with its two pieces and both actions.
		waitText(open(MyOrderActivity.class), "待支付 | 2件商品 | ￥176.00 | 去支付 | 取消订单");
		// 回到首页, 购物车已空, 合计归零
		c.pause().resume();
		App.until(() -> "合计：￥0.00".equals(text(pageOf(main, FixOvertimeFragment.class), R.id.tvl)));
	}

	@Test
	public void theFlashSaleStripOpensTheSaleWhoseBuyNowOrdersTheGood() {
		MainActivity main = open(MainActivity.class);
		AdapterView<?> strip = (AdapterView<?>) pageOf(main, Fragment1x.class).findViewById(R.id.lv);
		// The home page's flash-sale strip holds five goods once loaded.
		App.until(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 5);
		// Position 2 is tapped; the sale page should start from that good.
		strip.performItemClick(null, 2, 0);
		PanicbuyingActivity sale = App.next(main, PanicbuyingActivity.class);
		// 抢购页从点的那件商品开始
		waitText(sale, "限时抢购 | 坚果礼盒 | 88 | 8.1折 | ￥108 | 立即抢购");
		App.find(rowWith((ListView) sale.findViewById(R.id.lv), "坚果礼盒"), "立即抢购").performClick();
		OrderActivity order = App.next(sale, OrderActivity.class);
		waitText(order, "坚果礼盒");
		send(order, "到店自提", "在线支付");
		PayActivity pay = after(order, PayActivity.class);
		// The order uses the sale price of 88.
		assertEquals("￥:88.0元", text(pay, R.id.price));
		waitText(open(MyOrderActivity.class), "待支付 | 1件商品 | ￥88.00");
	}

	@Test
	public void anOrderIsPaidAtTheCashierWithTheBalance() throws Exception {
		PayActivity pay = buy("G1302", "在线支付", PayActivity.class);
		// The seeded balance is 500.
		waitText(pay, "余额:500元");
		// 返回键先问是否取消支付, 答"否"留在收银台
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("是否取消支付", ((TextView) App.dialogWith(R.id.rel_1).findViewById(R.id.txt_1)).getText().toString());
		dialog(R.id.rel_1).performClick();
		assertFalse(pay.isFinishing());
		// The failed 支付宝 attempt leaves the order unpaid, so the balance can still pay it.
		alipay(pay);
		payWithBalance(pay);
		assertTrue(pay.isFinishing());

		waitText(open(MyOrderActivity.class), "已支付");
		// 500 − 88 = 412 after the balance paid for the nuts.
		assertTrue(pageText(open(RechargeActivity.class)).contains("账户余额:412元"));
	}

	@Test
	public void myOrdersListEachShopsOrdersAndOpenTheirDetails() {
		// One SH01 order at 88 paid on delivery, and one SH02 order at 199 waiting at the cashier.
		buy("G1302", "货到付款", OrderDetailActivity.class);
		buy("G2101", "在线支付", PayActivity.class);
		MyOrderActivity my = fromMe(R.id.rel_me_3, MyOrderActivity.class);
		// Under rel_1 only the 88 order shows and no 待支付 appears; rel_2 shows the 199 order and
		// rel_3 shows none.
		waitText(my, "待发货 | 1件商品 | ￥88.00");
		assertFalse(App.texts(my).contains("待支付"));
		click(my, R.id.rel_2);
		waitText(my, "待支付 | 1件商品 | ￥199.00 | 去支付 | 取消订单");
		click(my, R.id.rel_3);
		App.until(() -> my.findViewById(R.id.tv_empty).isShown());
		click(my, R.id.rel_1);
		pick(my, R.id.lv, "待发货");
		OrderDetailActivity detail = App.next(my, OrderDetailActivity.class);
		waitText(detail, "订单状态: | 待发货");
		assertTrue(App.texts(detail).contains("坚果礼盒"));
		assertTrue(App.texts(detail).contains("到店自提"));
		assertTrue(App.texts(detail).contains("货到付款"));
		assertTrue(App.texts(detail).contains("实付金额：￥88.00"));
	}

	@Test
	public void theOrderListKeepsItsTabsWhenTheScreenTurns() {
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
		// recreate destroys the screen and builds it again, as a rotation does.
		c.recreate();
		waitText(c.get(), "商品订单 | 服务订单");
	}

	@Test
	public void anOrderIsCancelledInTheListOrInItsDetails() {
		buy("G1302", "在线支付", PayActivity.class);
		OrderDetailActivity detail = buy("G1101", "货到付款", OrderDetailActivity.class);
		// The cash-on-delivery order at 49.90 is cancelled in its details.
		confirm(detail, "取消订单");
		waitText(detail, "订单状态: | 已取消");
		MyOrderActivity my = open(MyOrderActivity.class);
		// Only the 88 online order is left with 取消订单, so the list cancels that one.
		confirm(my, "取消订单");
		App.until(() -> !App.texts(my).contains("取消订单"));
		// A fresh list shows both orders cancelled, with their amounts.
		String shown = App.texts(open(MyOrderActivity.class));
		assertTrue(shown.contains("已取消 | 1件商品 | ￥88.00 | 删除订单"));
		assertTrue(shown.contains("已取消 | 1件商品 | ￥49.90 | 删除订单"));
	}

	@Test
	public void aReceivedOrderIsConfirmedAfterTheShopSentIt() throws Exception {
		String docno = buy("G1302", "货到付款", OrderDetailActivity.class).getIntent().getStringExtra("docno");
		// Marks the order as sent, as the shop would.
		admin("action=dispatch&docno=" + docno);
		MyOrderActivity my = open(MyOrderActivity.class);
		waitText(my, "已发货 | 1件商品 | ￥88.00 | 电话取消 | 确认收货");
		tap(my, "确认收货");
		waitText(my, "已收货 | 1件商品 | ￥88.00 | 评价 | 删除订单");
		waitText(open(MyOrderActivity.class), "已收货");
	}

	@Test
	public void anOrderIsDeletedInTheListOrInItsDetails() {
		buy("G1302", "在线支付", PayActivity.class);
		buy("G1101", "在线支付", PayActivity.class);
		MyOrderActivity my = open(MyOrderActivity.class);
		// The list cancels the first order that shows 取消订单, then deletes it once 删除订单 appears.
		confirm(my, "取消订单");
		waitText(my, "删除订单");
		confirm(my, "删除订单");
		toast("删除成功");
		App.until(() -> !App.texts(my).contains("已取消"));
		// The second order is cancelled so that it can be deleted from its details.
		confirm(my, "取消订单");
		pick(my, R.id.lv, "已取消");
		OrderDetailActivity detail = App.next(my, OrderDetailActivity.class);
		confirm(detail, "删除订单");
		toast("删除成功");
		// The details screen finishes after the deletion succeeds.
		App.until(detail::isFinishing);
		assertTrue(open(MyOrderActivity.class).findViewById(R.id.tv_empty).isShown());
	}

	@Test
	public void theShopIsCalledFromAnOrderInTheListOrInItsDetails() {
		buy("G1302", "货到付款", OrderDetailActivity.class);
		MyOrderActivity my = fromMe(R.id.rel_me_3, MyOrderActivity.class);
		// The order's 电话取消 button opens the phone chooser in the list and in the details alike.
		tap(my, "电话取消");
		dialSecond(my, "13700001111");
		pick(my, R.id.lv, "待发货");
		OrderDetailActivity detail = App.next(my, OrderDetailActivity.class);
		tap(detail, "电话取消");
		dialSecond(detail, "13700001111");
	}

	@Test
	public void aReceivedOrderIsCommentedWithAPhraseAndStars() throws Exception {
		// comment returns the appraisal screen, which closes once the server accepts it.
		OrderdocnoappraisedoActivity appraise = comment(received());
		toast("评论成功");
		assertTrue(appraise.isFinishing());
		waitText(open(MyOrderActivity.class), "已评价 | 1件商品 | ￥88.00 | 查看评价 | 删除订单");
	}

	@Test
	public void anOrdersCommentShowsItsPhraseAndStars() throws Exception {
		comment(received());
		MyOrderActivity my = open(MyOrderActivity.class);
		tap(my, "查看评价");
		LookCommActivity look = App.next(my, LookCommActivity.class);
		waitText(look, "服务周到");
		// Five stars match the touch at the far end of the bar in comment.
		assertEquals(5f, ((ColoredRatingBar) look.findViewById(R.id.rating_1)).getRating(), 0);
	}

	@Test
	public void myFavouritesListTheirGoodsAndLoseTheOnesRemoved() {
		favourite(details("G1101"), "已收藏");
		favourite(details("G1302"), "已收藏");
		FavListActivity fav = fromMe(R.id.rel_me_6, FavListActivity.class);
		waitText(fav, "东北大米5kg");
		ListView lv = (ListView) fav.findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		View row = rowWith(lv, "东北大米5kg");
		// In the favourites, btn_buy is the row's 删除 button; the dialog's confirmation removes the
		// good.
		assertTrue(App.find(row, "删除") != null);
		row.findViewById(R.id.btn_buy).performClick();
		dialog(R.id.rel_1).performClick();
		App.until(() -> !App.texts(fav).contains("东北大米5kg"));
		// 在商品明细里取消收藏, 返回时列表里也没有了
		pick(fav, R.id.lv, "坚果礼盒");
		GoodDetailActivity detail = App.next(fav, GoodDetailActivity.class);
		waitText(detail, "已收藏");
		favourite(detail, "收藏");
		// Going back and handing the details' result to the list stands in for finishing the
		// details screen.
		detail.onBackPressed();
		shadowOf(fav).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		App.until(() -> fav.findViewById(R.id.tv_empty).isShown());
		// A new favourites screen is empty too, so the removal was stored on the server.
		FavListActivity again = open(FavListActivity.class);
		App.until(() -> again.findViewById(R.id.tv_empty).isShown());
	}

	@Test
	public void theBalancePageShowsTheBalanceAndATopUpGoesThroughTheCashier() throws Exception {
		RechargeActivity recharge = fromMe(R.id.rel_me_2, RechargeActivity.class);
		assertTrue(pageText(recharge).contains("账户余额:500元"));
		// 页面里一个没有应用能打开的链接, 余额页照旧
		shadowOf(recharge.getApplication()).checkActivities(true);
		WebView wv = (WebView) recharge.findViewById(R.id.webview);
		// True means that the screen's client handles the weixin link itself, so the WebView does
		// not load it.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://x"));
		// itv_2 opens the amount dialog; rel_2 sends the 100 typed into it.
		click(recharge, R.id.itv_2);
		((EditText) dialog(R.id.edt_1)).setText("100");
		dialog(R.id.rel_2).performClick();
		PayActivity pay = after(recharge, PayActivity.class);
		assertEquals("￥:100元", text(pay, R.id.price));
		// rel1 is hidden at the cashier for a top-up.
		assertFalse(pay.findViewById(R.id.rel1).isShown());
		alipay(pay);
		// 支付宝的到账通知来了, 余额页显示充值后的余额
		admin("action=paid&docno=" + pay.getIntent().getStringExtra("docno"));
		// 500 + 100 = 600 once the payment is reported.
		assertTrue(pageText(open(RechargeActivity.class)).contains("账户余额:600元"));
	}

	// ------------------------------------------------ the rules the jobs rest on

	@Test
	public void aBlankKeywordIsRefusedAndNotKeptInTheHistory() {
		SearchActivity search = open(SearchActivity.class, new Intent().putExtra("shop", "SH01"));
		type(search, R.id.auto, "大米");
		click(search, R.id.btn_search);
		// A lone space counts as blank: it is refused and not recorded.
		type(search, R.id.auto, " ");
		click(search, R.id.btn_search);
		toast("请输入关键字");
		// 一条记录和"清除全部搜索记录"
		assertEquals(2, ((ListView) search.findViewById(R.id.lv)).getCount());
	}
}
