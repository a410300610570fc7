/*
 * Exercises the resident's property screens end to end, after setUp signs the seeded member in on
 * the login screen. Helpers find views on the main screen's visible tab fragment, wait for web
 * pages and hotline lists to load, and drive the repair form's type picker by touch. Several tests
 * first change server state through Global calls and App.admin, acting as the property office, and
 * then check how the screens reflect it. A repair moves from the form to the office marking it
 * done, and then confirmation and rating move it between the repair list's two tabs.
 */
package com.meldarel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldarel.testing.App.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.AddressActivity;
import com.example.cloudcommunity.FixActivity31;
import com.example.cloudcommunity.FixActivity32;
import com.example.cloudcommunity.FixListActivity3;
import com.example.cloudcommunity.NeighboursActivity;
import com.example.cloudcommunity.NoticeActivity;
import com.example.cloudcommunity.PayActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.Repair_SubmitActivity;
import com.example.cloudcommunity.Repair_confirmActivity;
import com.example.cloudcommunity.SetActivity;
import com.example.cloudcommunity.SystemNoticeActivity;
import com.example.cloudcommunity.WyPayActivity;
import com.example.cloudcommunity.WyPayDetalisActivity;
import com.meldarel.act.ResidentialBulletinActivity;
import com.meldarel.act.SystemMessageActivity;
import com.meldarel.act.SystemMessageDetailActivity;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;
import com.meldarel.ui.ColoredRatingBar;
import com.meldarel.ui.FragmentHost4Act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The resident's property services: news, activities, notices and messages, the property pages and hotlines, property fees, repairs. */
@RunWith(RobolectricTestRunner.class)
public class PropertyJobsTest {

	@Before
	public void setUp() throws Exception {
		// Started before sign-in, because the login request needs the server ready to answer.
		App.server();
		// 公告和消息按登录界面保存的小区号查询
		logInAsMember();
	}

	/** The view id on the page that the bottom tab (R.id.iv_home for the home page) shows, once tapped. */
	private static View onPage(MainActivity main, int tab, int id) {
		click(main, tab);
		// After the tap, exactly one tab fragment is expected to be visible, so the first visible
		// fragment is taken as the page. If none is visible, the result is null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getView().findViewById(id);
			}
		}
		return null;
	}

	/** Taps the view id on the page that the bottom tab shows. */
	private static void tapOn(MainActivity main, int tab, int id) {
		onPage(main, tab, id).performClick();
		// Runs the click's posted work so that the screen it starts can be fetched right away.
		ShadowLooper.idleMainLooper();
	}

	/** The main screen, signed in, once the view id on the page of the bottom tab is tapped. */
	private static MainActivity mainAfter(int tab, int id) {
		MainActivity main = open(MainActivity.class);
		tapOn(main, tab, id);
		return main;
	}

	/** Waits until the screen, under its title, loads the server's page of that name for the signed-in member. */
	private static void showsPage(Activity a, String title, String name) {
		assertEquals(title, text(a, R.id.titlebar_title));
		// Pages carry the member's guid, so the expected URL is per member. For example, name
		// "about" gives page/about?guid= followed by that guid.
		String url = "page/" + name + "?guid=" + Global.getUserInstance().getGuid();
		// The web view loads asynchronously, so the test waits until the loaded URL ends with the
		// expected path.
		App.until(() -> page(a).endsWith(url));
	}

	/** Taps the dial icon of the hotline row titled title: the number is dialled. */
	private static void dial(MainActivity main, ListView lv, String title, String number) {
		App.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows are built from the adapter rather than taken from the screen, so hotlines
			// outside the visible area are found too.
			View row = lv.getAdapter().getView(i, null, lv);
			if (title.equals(text(row, R.id.tv_1))) {
				row.findViewById(R.id.image_1).performClick();
			}
		}
		// dials checks the number that was dialled, so a title matching no row fails here.
		dials(main, number);
	}

	@Test
	public void aNewsLineOnTheHomePageAndTheBulletinListOpenTheNews() {
		MainActivity main = open(MainActivity.class);
		// Robolectric的ViewAnimator替身轮流显示两行, 但字只写进第二行
		TextView line = (TextView) ((ViewGroup) onPage(main, R.id.iv_home, R.id.ts)).getChildAt(1);
		App.until(() -> "5月25日9:00-15:00 1号楼停水检修".equals(line.getText().toString()));
		line.performClick();
		ActivityDetailsActivity first = App.next(main, ActivityDetailsActivity.class);
		assertEquals("停水通知", text(first, R.id.titlebar_title));
		// The home page's news line opens N01, while the bulletin list's row opens N02.
		assertTrue(page(first).endsWith("page/news/N01"));

		tapOn(main, R.id.iv_home, R.id.iv_more);
		ResidentialBulletinActivity news = App.next(main, ResidentialBulletinActivity.class);
		pick(news, R.id.lv, "电梯年检");
		assertTrue(page(App.next(news, ActivityDetailsActivity.class)).endsWith("page/news/N02"));
	}

	@Test
	public void anActivityOfTheListOpensItsPage() {
		MainActivity main = open(MainActivity.class);
		ListView lv = (ListView) onPage(main, R.id.btn_container_1, R.id.lv);
		tap(lv, 2);
		ActivityDetailsActivity detail = App.next(main, ActivityDetailsActivity.class);
		assertEquals("邻里羽毛球赛", text(detail, R.id.titlebar_title));
		assertTrue(page(detail).endsWith("page/activity/AD09"));
		// a link that no app here opens leaves the page as it is
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView wv = (WebView) detail.findViewById(R.id.webview);
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://x"));

		// 换到星海湾小区的住址, 下拉刷新后列出并打开那里的活动
		AddressActivity addresses = open(AddressActivity.class);
		pick(addresses, R.id.lv, "大连市   星海湾小区");
		dialog(R.id.rel_2).performClick();
		App.until(addresses::isFinishing);
		pull(lv);
		// The other community lists two activities, and its row 1 opens AD10.
		App.until(() -> lv.getAdapter().getCount() == 2);
		tap(lv, 1);
		assertTrue(page(App.next(main, ActivityDetailsActivity.class)).endsWith("page/activity/AD10"));
	}

	@Test
	public void theHomeBannerTurnsItsAdsEveryFourSecondsWhileItIsShown() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager ads = (ViewPager) main.get().findViewById(R.id.viewPager);
		App.until(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		// Four seconds of looper time move the banner by one page.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
		main.pause();
		// While paused, twice the interval must leave the banner where it was.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
		main.resume();
		// Once resumed, the banner first reloads to page 0 and only then turns again.
		App.until(() -> ads.getCurrentItem() == 0);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, ads.getCurrentItem());
	}

	@Test
	public void aSystemAnnouncementOpensItsPage() {
		SystemNoticeActivity notices = fromMe(R.id.rel_me_10, SystemNoticeActivity.class);
		pick(notices, R.id.lv, "系统维护公告");
		ActivityDetailsActivity detail = App.next(notices, ActivityDetailsActivity.class);
		assertEquals("系统维护公告", text(detail, R.id.titlebar_title));
		assertTrue(page(detail).endsWith("page/notice/S02"));
	}

	@Test
	public void aReadMessageLowersTheUnreadCount() {
		// 首页消息图标上的未读数; 读过一条后回到首页减为2
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The badge counts three unread messages before any has been read.
		App.until(() -> "3".equals(text(main.get(), R.id.tv_unread)));
		main.get().findViewById(R.id.iamge_msg).performClick();
		Intent toMsgs = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SystemMessageActivity.class.getName(), toMsgs.getComponent().getClassName());
		// The started intent is turned into a controller so the message list can later be paused
		// and resumed, which makes it reload its counts.
		ActivityController<SystemMessageActivity> msgs = Robolectric.buildActivity(SystemMessageActivity.class, toMsgs).setup();
		pick(msgs.get(), R.id.lv, "物业费缴费提醒");
		SystemMessageDetailActivity msg = App.next(msgs.get(), SystemMessageDetailActivity.class);
		App.until(() -> "物业费缴费提醒".equals(text(msg, R.id.tv1)));
		assertTrue(text(msg, R.id.tv3).startsWith("尊敬的业主:\n本年度"));
		msgs.pause().resume();
		assertEquals("未读消息2条，已读消息1条", text(msgs.get(), R.id.tv1));
		main.pause().resume();
		App.until(() -> "2".equals(text(main.get(), R.id.tv_unread)));
	}

	@Test
	public void aPushSwitchTurnedOffAndSavedStaysOff() {
		SetActivity set = open(SetActivity.class);
		click(set, R.id.rel_2);
		NoticeActivity push = App.next(set, NoticeActivity.class);
		waitText(push, "缴费提醒");
		CompoundButton fee = (CompoundButton) ((ListView) push.findViewById(R.id.lv3)).getChildAt(0).findViewById(R.id.switch1);
		assertTrue(fee.isChecked());
		// Clicking the first row's switch turns fee reminders off, and itv_2 then saves all the
		// switches together.
		fee.performClick();
		click(push, R.id.itv_2);
		toast("保存成功");
		NoticeActivity again = open(NoticeActivity.class);
		waitText(again, "缴费提醒");
		ListView lv3 = (ListView) again.findViewById(R.id.lv3);
		// Only the switch that was changed is off; the second row's switch stays on.
		assertFalse(((CompoundButton) lv3.getChildAt(0).findViewById(R.id.switch1)).isChecked());
		assertTrue(((CompoundButton) lv3.getChildAt(1).findViewById(R.id.switch1)).isChecked());
		// 总开关只有"接收新消息通知"; 夜间免打扰在特殊设置里, 关掉它不会关掉其余开关
		assertEquals(1, ((ListView) again.findViewById(R.id.lv1)).getAdapter().getCount());
		assertEquals("夜间免打扰", text(lv3.getChildAt(2), R.id.tv1));
	}

	@Test
	public void theServiceTabsRowsOpenThePropertyPages() {
		MainActivity main = open(MainActivity.class);
		// Rows, titles and page names are matched by index. For example, rel_3 must open 关于物业
		// showing page/about.
		int[] rows = { R.id.rel_3, R.id.rel_1, R.id.rel_5, R.id.rel_4 };
		String[] titles = { "关于物业", "办事指南", "加盟条件", "游戏竞技" };
		String[] pages = { "about", "guide", "join", "game" };
		for (int i = 0; i < rows.length; i++) {
			// The same main screen is reused each round, and App.next takes the activity each row
			// starts in turn.
			tapOn(main, R.id.btn_container_4, rows[i]);
			showsPage(App.next(main, ActivityDetailsActivity.class), titles[i], pages[i]);
		}
	}

	@Test
	public void aPropertyHotlineIsDialledFromTheHomeSwitchAndTheServiceTab() {
		MainActivity main = open(MainActivity.class);
		View slip = onPage(main, R.id.iv_home, R.id.sl_button_1);
		// A down and an up on the slide switch open the home page's hotline list.
		touch(slip, MotionEvent.ACTION_DOWN, 1, 1);
		touch(slip, MotionEvent.ACTION_UP, 1, 1);
		dial(main, (ListView) onPage(main, R.id.iv_home, R.id.lv_phone), "保安室", "041188880110");

		tapOn(main, R.id.btn_container_4, R.id.rel_2);
		ListView lines = (ListView) onPage(main, R.id.btn_container_4, R.id.lv);
		dial(main, lines, "报修热线", "041188880119");
		// 返回再点一次: 热线回来之前, 列表已不再算旧的行
		tapOn(main, R.id.btn_container_4, R.id.image_2);
		onPage(main, R.id.btn_container_4, R.id.rel_2).performClick();
		// The old rows are gone at once, before the new hotlines arrive.
		assertEquals(0, lines.getCount());
		dial(main, lines, "家政服务", "041188880120");
	}

	@Test
	public void theNeighbourhoodBoardOpensAndItsPostButtonOpensTheForm() {
		NeighboursActivity board = App.next(mainAfter(R.id.iv_home, R.id.f1_ll8), NeighboursActivity.class);
		// The neighbour board is a web page loaded for the member's guid.
		showsPage(board, "左邻右舍", "neighbor");
		// 发帖在同一页里打开发帖的表单
		assertEquals("发帖", text(board.findViewById(R.id.itv_2), R.id.text));
		click(board, R.id.itv_2);
		// The post form opens in the same activity, and only the loaded page changes.
		showsPage(board, "左邻右舍", "neighboradd");
	}

	@Test
	public void myCloudPointsAndTheirRulesOpenFromTheMePage() {
		ActivityDetailsActivity points = fromMe(R.id.rel_me_1, ActivityDetailsActivity.class);
		showsPage(points, "我的云积分", "cloudpoint");
		click(points, R.id.itv_2);
		showsPage(App.next(points, ActivityDetailsActivity.class), "我的云积分-规则说明", "cloudpointrule");
	}

	@Test
	public void aPropertyBillPaidWithTheBalanceIsNoLongerOwed() throws Exception {
		// 余额500不够缴费, 先充值2000 (在线支付由物业方确认到账)
		App.Answer topup = new App.Answer();
		Global.makeorder(App.aq(), "2000", topup);
		// Orders a top-up of 2000 through Global and lets the office mark its docno paid. The
		// balance becomes 500 + 2000 = 2500, as read on the pay screen.
		String docno = topup.await().json.getJSONObject("data").getString("docno");
		admin("action=paid&docno=" + docno);

		MainActivity main = mainAfter(R.id.iv_home, R.id.f1_ll4);
		WyPayActivity fees = App.next(main, WyPayActivity.class);
		waitText(fees, "车位管理费");
		tap((ListView) fees.findViewById(R.id.lv), 2);
		WyPayDetalisActivity detail = App.next(fees, WyPayDetalisActivity.class);
		App.until(() -> "每满100元可用50云积分抵扣1元".equals(text(detail, R.id.tv_1)));
		detail.findViewById(R.id.rel_year).performClick();
		Dialog years = App.dialogWith(R.id.btn_ok);
		ListView yearList = (ListView) years.findViewById(R.id.lv);
		App.until(() -> yearList.getChildCount() == 1);
		assertEquals("2016", ((TextView) yearList.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
		yearList.getChildAt(0).findViewById(R.id.check1).performClick();
		years.findViewById(R.id.btn_ok).performClick();
		// With 2016 ticked, the bill comes to 720.00.
		App.until(() -> "￥720.00".equals(text(detail, R.id.txt_price)));
		assertEquals("2016", text(detail, R.id.txt_year));
		// 用云积分: 每满100元用50积分抵1元, 当日最多300积分
		((CompoundButton) detail.findViewById(R.id.check)).setChecked(true);
		// 720 yuan holds seven full hundreds, which would allow 350 points for 7 yuan. The cap of
		// 300 points allows only 6 yuan, so the price becomes 720 − 6 = 714.
		App.until(() -> "￥714.00".equals(text(detail, R.id.txt_price)));
		detail.findViewById(R.id.btn).performClick();
		// The pay screen starts only after the order has been made on the server, so the test
		// waits for it.
		App.until(() -> shadowOf(detail).peekNextStartedActivity() != null);

		PayActivity pay = App.next(detail, PayActivity.class);
		assertEquals("￥:714.0元", text(pay, R.id.price));
		App.until(() -> "余额:2500元".equals(text(pay, R.id.txt_yue)));
		payWithBalance(pay);

		WyPayActivity after = open(WyPayActivity.class);
		App.until(() -> App.texts(after).contains("物业费"));
		// The paid bill is gone, while the other property fees remain.
		assertFalse(App.texts(after).contains("车位管理费"));
	}

	/** The list of the repair tab now shown. */
	private static ListView tab(FixListActivity3 a, int index) {
		FragmentHost4Act fh = (FragmentHost4Act) a.findViewById(R.id.fh);
		// Passing false switches tabs without smooth scrolling, so the chosen fragment is current
		// immediately.
		fh.getMvp().setCurrentItem(index, false);
		return (ListView) ((Fragment) fh.getCurrentSelectedItem().getFragment()).getView().findViewById(R.id.lv11);
	}

	/** The type, state and description the repair tab's one row shows, once it holds one. */
	private static String onlyRepair(FixListActivity3 a, int index) {
		ListView lv = tab(a, index);
		// A count of 2 means one repair: position 0 holds no repair, so the repair is read from
		// position 1.
		App.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View r = lv.getAdapter().getView(1, null, lv);
		return text(r, R.id.tv_title) + " " + text(r, R.id.tv_status) + " " + text(r, R.id.tv_intro);
	}

	/** Picks the repair type two rows down the picker (门窗损坏), opens the picker again and cancels it, describes the fault and submits it. */
	private static void submitRepair(Repair_SubmitActivity form, String desc) {
		type(form, R.id.ed1, desc);
		click(form, R.id.rel_1);
		Dialog types = App.dialogWith(R.id.pick1);
		View picker = types.findViewById(R.id.pick1);
		// The picker shows five rows, so a fifth of its height is one row. Dragging up 1.6 rows
		// from y=100 settles the picker two rows down.
		float row = picker.getHeight() / 5f;
		touch(picker, MotionEvent.ACTION_DOWN, 50, 100);
		touch(picker, MotionEvent.ACTION_MOVE, 50, 100 - row * 1.6f);
		touch(picker, MotionEvent.ACTION_UP, 50, 100 - row * 1.6f);
		types.findViewById(R.id.ok).performClick();
		click(form, R.id.rel_1);
		// Reopening the picker and dismissing it must leave the chosen type unchanged.
		App.dialogWith(R.id.pick1).findViewById(R.id.dis).performClick();
		assertEquals("门窗损坏", text(form, R.id.tv1));
		click(form, R.id.btn_submit);
		App.until(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	/** A repair submitted on its form and then done by the property office. */
	private static void doneRepair(String desc) throws Exception {
		submitRepair(open(Repair_SubmitActivity.class), desc);
		App.Answer a = new App.Answer();
		// Lists the member's wxqr repairs, page 1, and hands the first one's docno to the office's
		// repairdone action.
		Global.doclist(false, App.aq(), "wxqr", 1, "", a);
		admin("action=repairdone&docno=" + a.await().json.getJSONArray("docarray").getJSONObject(0).getString("docno"));
	}

	@Test
	public void aRepairSubmittedFromTheHomeSheetIsListedAsSubmitted() {
		MainActivity main = mainAfter(R.id.iv_home, R.id.f1_ll3);
		dialog(R.id.lin_1).performClick();
		Repair_SubmitActivity form = App.next(main, Repair_SubmitActivity.class);
		click(form, R.id.btn_submit);
		// Submitting without a repair type is refused with a toast.
		assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());
		submitRepair(form, "厨房窗户关不上");

		// Tab 0 holds repairs that have been submitted and are not yet done.
		assertEquals("门窗损坏 已提交 厨房窗户关不上", onlyRepair(open(FixListActivity3.class), 0));
	}

	@Test
	public void aFinishedRepairIsConfirmedAndRated() throws Exception {
		doneRepair("厨房水管漏水");
		MainActivity main = mainAfter(R.id.iv_home, R.id.f1_ll3);
		dialog(R.id.lin_2).performClick();
		Repair_confirmActivity confirm = App.next(main, Repair_confirmActivity.class);
		pick(confirm, R.id.lv, "厨房水管漏水");
		FixActivity32 rate = App.next(confirm, FixActivity32.class);
		assertEquals("已上门维修完毕", text(rate, R.id.tv4));
		((ColoredRatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
		click(rate, R.id.btn_submit);
		App.until(rate::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		FixListActivity3 rated = open(FixListActivity3.class);
		// A rated repair appears on tab 1 as rated. When opened, it shows the four stars and hides
		// the submit button.
		assertEquals("门窗损坏 已评价 厨房水管漏水", onlyRepair(rated, 1));
		tab(rated, 1).performItemClick(null, 1, 0);
		FixActivity32 shown = App.next(rated, FixActivity32.class);
		assertEquals(4, ((ColoredRatingBar) shown.findViewById(R.id.ratingbar)).getRating(), 0);
		assertFalse(shown.findViewById(R.id.btn_submit).isShown());
	}

	@Test
	public void myRepairRecordsListTheOpenAndTheFinishedRepairs() throws Exception {
		doneRepair("厨房水管漏水");
		// One finished and one open repair leave each tab with exactly one row.
		submitRepair(open(Repair_SubmitActivity.class), "卧室窗户漏风");
		MainActivity main = mainAfter(R.id.btn_container_3, R.id.rel_me_4);
		FixListActivity3 fixes = after(main, FixListActivity3.class);
		assertEquals("门窗损坏 已提交 卧室窗户漏风", onlyRepair(fixes, 0));
		tab(fixes, 0).performItemClick(null, 1, 0);
		FixActivity31 detail = App.next(fixes, FixActivity31.class);
		assertEquals("卧室窗户漏风", text(detail, R.id.tv3));

		// 完成里评价后回到列表, 这一行立刻显示已评价
		assertEquals("门窗损坏 待评价 厨房水管漏水", onlyRepair(fixes, 1));
		tab(fixes, 1).performItemClick(null, 1, 0);
		FixActivity32 rate = App.next(fixes, FixActivity32.class);
		click(rate, R.id.btn_submit);
		App.until(rate::isFinishing);
		// The rating screen's result, code 200 with its intent, is delivered to the list by hand
		// so that the list can update that row without reloading.
		shadowOf(fixes).receiveResult(rate.getIntent(), 200, shadowOf(rate).getResultIntent());
		assertEquals("门窗损坏 已评价 厨房水管漏水", onlyRepair(fixes, 1));
	}
}
