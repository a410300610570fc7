package com.meldarel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldarel.testing.App.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.LookCommActivity;
import com.example.cloudcommunity.MyOrderActivity;
import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.OrderDetailActivity;
import com.example.cloudcommunity.OrderdocnoappraisedoActivity;
import com.example.cloudcommunity.PanicbuyingActivity;
import com.example.cloudcommunity.PayActivity;
import com.example.cloudcommunity.R;
import com.meldarel.act.CartActivity;
import com.meldarel.act.FavListActivity;
import com.meldarel.act.GoodDetailActivity;
import com.meldarel.act.RenovationActivity;
import com.meldarel.act.SearchActivity2;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;
import com.meldarel.ui.ColoredRatingBar;
import com.meldarel.ui.PayEdtAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.TimeUnit;

/** 商城: 购物车, 下单支付, 收藏, 限时抢购 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	@Before
	public void setUp() throws Exception {
		App.server();
		App.signIn();
	}

	private static MyOrderActivity myOrders(String status) {
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		waitText(my, status);
		return my;
	}

	@Test
	public void theShopFillsTheCartAndTheCartChangesItsLines() {
		RenovationActivity shop = Robolectric.buildActivity(RenovationActivity.class,
				new Intent().putExtra("shop", "SH01").putExtra("shopname", "口袋超市")).setup().get();
		waitText(shop, "东北大米5kg");
		assertTrue(App.texts(shop).contains("粮油副食 | 日用百货 | 饮料零食"));
		ListView goods = (ListView) shop.findViewById(R.id.lv1);
		goods.getChildAt(0).findViewById(R.id.btn_buy).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		App.until(() -> "1".equals(text(shop, R.id.tvn)) && "合计：￥49.90".equals(text(shop, R.id.tvl)));

		goods.performItemClick(goods.getChildAt(0), 0, 0);
		GoodDetailActivity detail = App.next(shop, GoodDetailActivity.class);
		waitText(detail, "五常稻花香大米");
		detail.findViewById(R.id.btn2).performClick();
		toast("加入购物车成功");

		App.Answer a = new App.Answer();
		Global.shopcaradd(App.aq(), "G2101", "1", a);
		a.await();
		SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class,
				new Intent().putExtra("keyword", "榴莲").putExtra("shop", "SH01")).setup().get();
		App.until(() -> search.findViewById(R.id.tv_empty).isShown());
		search.findViewById(R.id.tvn).performClick();
		CartActivity cart = App.next(search, CartActivity.class);
		App.until(() -> "合计：￥99.80".equals(text(cart, R.id.tvl)));
		ListView lines = (ListView) cart.findViewById(R.id.lv);
		assertEquals("2", ((TextView) lines.getChildAt(0).findViewById(R.id.tvn)).getText().toString());
		lines.getChildAt(0).findViewById(R.id.tvp).performClick();
		assertEquals("合计：￥149.70", text(cart, R.id.tvl));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		search.findViewById(R.id.tvn).performClick();
		CartActivity again = App.next(search, CartActivity.class);
		App.until(() -> "合计：￥149.70".equals(text(again, R.id.tvl)));
		again.findViewById(R.id.btn).performClick();
		waitText(App.next(again, OrderActivity.class), "营业时间8:00-22:00");
	}

	@Test
	public void aCartOrderIsPaidWithTheBalanceThenArrivesAndIsAppraised() throws Exception {
		App.Answer a = new App.Answer();
		Global.shopcaradd(App.aq(), "G1302", "2", a);
		a.await();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.btn_container_2).performClick();
		waitText(main, "坚果礼盒");
		// 换到装修建材再回来: 显示口袋超市的购物车, 标题也是口袋超市
		main.findViewById(R.id.itv_2).performClick();
		View chooser = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) chooser.findViewById(R.id.lv_pop)).performItemClick(null, 1, 1);
		TextView shop = (TextView) main.findViewById(R.id.itv_2).findViewById(R.id.text);
		assertEquals("装修建材", shop.getText().toString());
		c.pause().resume();
		App.until(() -> "口袋超市".equals(shop.getText().toString()) && App.texts(main).contains("坚果礼盒"));
		main.findViewById(R.id.btn).performClick();
		OrderActivity order = App.next(main, OrderActivity.class);
		App.until(() -> text(order, R.id.txt_2).contains("1号楼 1单元 101")
				&& ((ListView) order.findViewById(R.id.slv_2)).getAdapter() != null);
		order.findViewById(R.id.rl_deliver).performClick();
		pick(order, R.id.slv_2, "送货上门");
		waitText(order, "实付金额: ￥176");
		order.findViewById(R.id.rl_pay).performClick();
		pick(order, R.id.slv_1, "在线支付");
		((EditText) order.findViewById(R.id.et_memo)).setText("放门口");
		order.findViewById(R.id.btn_ok).performClick();
		App.until(() -> shadowOf(order).peekNextStartedActivity() != null);
		PayActivity pay = App.next(order, PayActivity.class);
		String docno = pay.getIntent().getStringExtra("docno");
		waitText(pay, "余额:500元");
		// 返回键先问是否取消支付, 收银台等回答; 答"否"继续支付
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("是否取消支付", ((TextView) App.dialogWith(R.id.rel_1).findViewById(R.id.txt_1)).getText().toString());
		dialog(R.id.rel_1).performClick();
		assertFalse(pay.isFinishing());
		pay.findViewById(R.id.chenk_ok).performClick();
		pay.findViewById(R.id.ok).performClick();
		App.until(() -> ShadowDialog.getLatestDialog() instanceof PayEdtAlertDialog);
		((EditText) dialog(R.id.edt_1)).setText("123456");
		dialog(R.id.rel_2).performClick();
		toast("支付成功");

		MyOrderActivity my = myOrders("已支付");
		assertTrue(App.texts(my).contains("电话取消 | 取消订单"));
		new URL(Global.SERVER + "admin?action=dispatch&docno=" + docno).openStream().close();
		my = myOrders("已发货");
		tap(my, "确认收货");
		waitText(my, "已收货");
		tap(my, "评价");
		OrderdocnoappraisedoActivity appraise = App.next(my, OrderdocnoappraisedoActivity.class);
		tap(appraise, "服务周到");
		touch(appraise.findViewById(R.id.rating_1), MotionEvent.ACTION_UP, 10000, 1);
		appraise.findViewById(R.id.btn_ok).performClick();
		toast("评论成功");

		my = myOrders("已评价");
		tap(my, "查看评价");
		LookCommActivity look = App.next(my, LookCommActivity.class);
		waitText(look, "服务周到");
		assertEquals(5f, ((ColoredRatingBar) look.findViewById(R.id.rating_1)).getRating(), 0);
	}

	@Test
	public void anUnpaidOrderCanBeCancelled() throws Exception {
		App.Answer a = new App.Answer();
		Global.makesureord(App.aq(), "AR0001", "", "G1101!1", "D2", "P0", "49.9", a);
		a.await();
		Global.makesureord(App.aq(), "AR0001", "", "G3101!1", "D2", "P3", "18", a = new App.Answer());
		a.await();
		MyOrderActivity my = myOrders("待支付");
		assertTrue(App.texts(my).contains("去支付 | 取消订单"));
		tap(my, "取消订单");
		dialog(R.id.rel_1).performClick();
		waitText(my, "已取消");
		assertTrue(App.texts(my).contains("删除订单"));
		pick(my, R.id.lv, "已取消");
		OrderDetailActivity detail = App.next(my, OrderDetailActivity.class);
		tap(detail, "删除订单");
		dialog(R.id.rel_1).performClick();
		toast("删除成功");
		App.until(detail::isFinishing);
		// 周边: 货到付款的面馆订单
		my.findViewById(R.id.rel_3).performClick();
		waitText(my, "待发货");
		tap(my, "取消订单");
		dialog(R.id.rel_1).performClick();
		waitText(my, "已取消");
	}

	@Test
	public void aFavouriteAddedOnTheGoodIsListedAndRemoved() {
		GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
				new Intent().putExtra("id", "G1302")).setup().get();
		waitText(detail, "收藏");
		touch(detail.findViewById(R.id.cb1), MotionEvent.ACTION_UP, 1, 1);
		waitText(detail, "已收藏");

		FavListActivity fav = Robolectric.buildActivity(FavListActivity.class).setup().get();
		waitText(fav, "坚果礼盒");
		((ListView) fav.findViewById(R.id.lv)).getChildAt(0).findViewById(R.id.btn_buy).performClick();
		dialog(R.id.rel_1).performClick();
		App.until(() -> fav.findViewById(R.id.tv_empty).isShown());
		assertFalse(App.texts(fav).contains("坚果礼盒"));
	}

	@Test
	public void theFlashSaleListsItsGoodsWithTheirDiscount() {
		PanicbuyingActivity sale = Robolectric.buildActivity(PanicbuyingActivity.class).setup().get();
		waitText(sale, "东北大米5kg | 49.9 | 8.3折 | ￥59.9 | 立即抢购 | 抽纸10包 | 19.9 | 8折 | ￥25");
		// 五件限时商品: 东北大米, 抽纸, 坚果礼盒, 吸顶灯, 樱桃
		assertEquals(5, ((ListView) sale.findViewById(R.id.lv)).getAdapter().getCount());
	}
}
