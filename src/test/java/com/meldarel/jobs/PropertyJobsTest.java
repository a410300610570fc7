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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.FixActivity32;
import com.example.cloudcommunity.FixListActivity3;
import com.example.cloudcommunity.NoticeActivity;
import com.example.cloudcommunity.PayActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.Repair_SubmitActivity;
import com.example.cloudcommunity.SystemNoticeActivity;
import com.example.cloudcommunity.WyPayActivity;
import com.example.cloudcommunity.WyPayDetalisActivity;
import com.meldarel.act.ResidentialBulletinActivity;
import com.meldarel.act.SystemMessageActivity;
import com.meldarel.act.SystemMessageDetailActivity;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Fix;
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
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** The resident's property services: notices and messages, property fees, repairs. */
@RunWith(RobolectricTestRunner.class)
public class PropertyJobsTest {

	@Before
	public void setUp() throws Exception {
		App.server();
		// 登录界面保存的小区号, 公告和消息按它查询
		SharedPreferencesUtils.keepXiaoquID(RuntimeEnvironment.getApplication(), App.signIn().getCommunityguid());
	}

	@Test
	public void noticesAndMessagesOpenTheirPagesAndPushSettingsAreKept() {
		ResidentialBulletinActivity news = open(ResidentialBulletinActivity.class);
		waitText(news, "停水通知");
		tap((ListView) news.findViewById(R.id.lv), 1);
		assertTrue(page(App.next(news, ActivityDetailsActivity.class)).endsWith("page/news/N01"));

		SystemNoticeActivity notices = open(SystemNoticeActivity.class);
		waitText(notices, "系统维护公告");
		tap((ListView) notices.findViewById(R.id.lv), 1);
		ActivityDetailsActivity detail = App.next(notices, ActivityDetailsActivity.class);
		assertEquals("系统维护公告", text(detail, R.id.titlebar_title));
		assertTrue(page(detail).endsWith("page/notice/S02"));

		// 首页消息图标上的未读数; 读过一条后回到首页减为2
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		App.until(() -> "3".equals(text(main.get(), R.id.tv_unread)));
		main.get().findViewById(R.id.iamge_msg).performClick();
		Intent toMsgs = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SystemMessageActivity.class.getName(), toMsgs.getComponent().getClassName());
		ActivityController<SystemMessageActivity> msgs = Robolectric.buildActivity(SystemMessageActivity.class, toMsgs).setup();
		waitText(msgs.get(), "物业费缴费提醒");
		tap((ListView) msgs.get().findViewById(R.id.lv), 1);
		SystemMessageDetailActivity msg = App.next(msgs.get(), SystemMessageDetailActivity.class);
		App.until(() -> "物业费缴费提醒".equals(text(msg, R.id.tv1)));
		assertTrue(text(msg, R.id.tv3).startsWith("尊敬的业主:\n本年度"));
		msgs.pause().resume();
		assertEquals("未读消息2条，已读消息1条", text(msgs.get(), R.id.tv1));
		main.pause().resume();
		App.until(() -> "2".equals(text(main.get(), R.id.tv_unread)));

		// 关掉"缴费提醒"保存, 再打开时仍是关的
		NoticeActivity push = open(NoticeActivity.class);
		App.until(() -> App.texts(push).contains("缴费提醒"));
		CompoundButton fee = (CompoundButton) ((ListView) push.findViewById(R.id.lv3)).getChildAt(0).findViewById(R.id.switch1);
		assertTrue(fee.isChecked());
		fee.performClick();
		push.findViewById(R.id.itv_2).performClick();
		App.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		NoticeActivity again = open(NoticeActivity.class);
		App.until(() -> App.texts(again).contains("缴费提醒"));
		ListView lv3 = (ListView) again.findViewById(R.id.lv3);
		assertFalse(((CompoundButton) lv3.getChildAt(0).findViewById(R.id.switch1)).isChecked());
		assertTrue(((CompoundButton) lv3.getChildAt(1).findViewById(R.id.switch1)).isChecked());
		// 总开关只有"接收新消息通知"; 夜间免打扰在特殊设置里, 关掉它不会关掉其余开关
		assertEquals(1, ((ListView) again.findViewById(R.id.lv1)).getAdapter().getCount());
		assertEquals("夜间免打扰", ((TextView) lv3.getChildAt(2).findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void aPropertyBillPaidWithTheBalanceIsNoLongerOwed() throws Exception {
		// 余额500不够缴费, 先充值2000 (在线支付由物业方确认到账)
		App.Answer topup = new App.Answer();
		Global.makeorder(App.aq(), "2000", topup);
		String docno = topup.await().json.getJSONObject("data").getString("docno");
		admin("action=paid&docno=" + docno);

		WyPayActivity fees = open(WyPayActivity.class);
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
		App.until(() -> "￥720.00".equals(text(detail, R.id.txt_price)));
		assertEquals("2016", text(detail, R.id.txt_year));
		// 用云积分: 每满100元用50积分抵1元, 当日最多300积分
		((CompoundButton) detail.findViewById(R.id.check)).setChecked(true);
		App.until(() -> "￥714.00".equals(text(detail, R.id.txt_price)));
		detail.findViewById(R.id.btn).performClick();
		App.until(() -> shadowOf(detail).peekNextStartedActivity() != null);

		PayActivity pay = App.next(detail, PayActivity.class);
		assertEquals("￥:714.0元", text(pay, R.id.price));
		App.until(() -> "余额:2500元".equals(text(pay, R.id.txt_yue)));
		((CompoundButton) pay.findViewById(R.id.chenk_ok)).setChecked(true);
		pay.findViewById(R.id.ok).performClick();
		Dialog password = App.dialogWith(R.id.rel_2);
		((EditText) password.findViewById(R.id.edt_1)).setText("123456");
		password.findViewById(R.id.rel_2).performClick();
		App.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

		WyPayActivity after = open(WyPayActivity.class);
		App.until(() -> App.texts(after).contains("物业费"));
		assertFalse(App.texts(after).contains("车位管理费"));
	}

	/** The list of the repair tab now shown. */
	private static ListView tab(FixListActivity3 a, int index) {
		FragmentHost4Act fh = (FragmentHost4Act) a.findViewById(R.id.fh);
		fh.getMvp().setCurrentItem(index, false);
		return (ListView) ((Fragment) fh.getCurrentSelectedItem().getFragment()).getView().findViewById(R.id.lv11);
	}

	@Test
	public void aSubmittedRepairIsListedAndRatedAfterItIsDone() throws Exception {
		Repair_SubmitActivity form = open(Repair_SubmitActivity.class);
		((EditText) form.findViewById(R.id.ed1)).setText("厨房水管漏水");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rel_1).performClick();
		App.dialogWith(R.id.ok).findViewById(R.id.ok).performClick();
		assertEquals("水管漏水", text(form, R.id.tv1));
		form.findViewById(R.id.btn_submit).performClick();
		App.until(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		FixListActivity3 fixes = open(FixListActivity3.class);
		ListView open = tab(fixes, 0);
		App.until(() -> open.getAdapter() != null && open.getAdapter().getCount() == 2);
		Fix fix = (Fix) open.getAdapter().getItem(1);
		assertEquals("厨房水管漏水", fix.getPutdesc());
		assertEquals("已提交", fix.getStatusdesc());

		admin("action=repairdone&docno=" + fix.getDocno());
		FixListActivity3 done = open(FixListActivity3.class);
		ListView finished = tab(done, 1);
		App.until(() -> App.texts(done).contains("待评价"));
		finished.performItemClick(null, 1, 0);
		FixActivity32 rate = App.next(done, FixActivity32.class);
		((ColoredRatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
		rate.findViewById(R.id.btn_submit).performClick();
		App.until(rate::isFinishing);
		assertEquals(200, shadowOf(rate).getResultCode());
		// 回到列表, 这一行立刻显示已评价
		shadowOf(done).receiveResult(rate.getIntent(), 200, shadowOf(rate).getResultIntent());
		App.until(() -> App.texts(done).contains("已评价"));

		FixListActivity3 rated = open(FixListActivity3.class);
		ListView ratedList = tab(rated, 1);
		App.until(() -> App.texts(rated).contains("已评价"));
		assertFalse(App.texts(rated).contains("待评价"));
		ratedList.performItemClick(null, 1, 0);
		FixActivity32 shown = App.next(rated, FixActivity32.class);
		assertEquals(4, ((ColoredRatingBar) shown.findViewById(R.id.ratingbar)).getRating(), 0);
		assertFalse(shown.findViewById(R.id.btn_submit).isShown());
	}
}
