package com.meldarel.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.androidquery.AQuery;
import com.meldarel.act.LoginActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.model.Good;
import com.meldarel.testing.App;
import com.meldarel.testing.App.Answer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Global's calls as the screens make them, against the stand-in server: the rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCallsTest {

	private final AQuery aq = App.aq();

	private static String failure(Answer a) {
		return a.await().failure;
	}

	private static JSONObject ok(Answer a) {
		assertNull(a.await().failure);
		return a.json;
	}

	@Test
	public void loginRefusesAWrongPassword() {
		App.server();
		Answer a = new Answer();
		Global.login(aq, "654321", "13800000000", a);
		assertEquals("fault 0", failure(a));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeringTakesOnlyTheSentCodeAndAMobileOnlyOnce() throws Exception {
		StandInServer server = App.server();
		String mobile = "13900000001";
		Answer a = new Answer();
		Global.checkmobile(aq, mobile, "regist", a);
		assertEquals(1, ok(a).getInt("resultcode"));
		String code = server.lastCode(mobile, "regist");
		Global.regist(aq, "abcdef", mobile, "0000", a = new Answer()); // codes run 1000-9999
		assertEquals("验证码错误", failure(a));
		Global.regist(aq, "abcdef", mobile, code, a = new Answer());
		assertEquals(1, ok(a).getInt("resultcode"));
		Global.login(aq, "abcdef", mobile, a = new Answer());
		assertEquals(mobile, new JSONObject(ok(a).getString("data")).getString("mobilephone"));

		Global.checkmobile(aq, mobile, "regist", a = new Answer());
		assertEquals(-3, ok(a).getInt("resultcode"));
		Global.regist(aq, "abcdef", mobile, code, a = new Answer());
		assertEquals("该手机号已注册", failure(a));
	}

	@Test
	public void theCartSumFollowsItsLines() throws Exception {
		App.server();
		App.signIn();
		add("G1101", "2");
		add("G1101", "1");
		add("G1102", "1");
		add("G1201", "1");
		Answer a = new Answer();
		Global.shopcarupd(aq, "G1201", "3", a);
		ok(a);
		Global.shopcardel(aq, "G1102", a = new Answer());
		ok(a);
		Global.shopcarlist(aq, "SH01", a = new Answer());
		float sum = 0; // as CartActivity sums the lines
		for (Good g : JsonUtils.parse2GoodList(ok(a).getString("data"))) {
			sum += g.getPrice() * g.getNum();
		}
		assertEquals(3 * 49.9 + 3 * 19.9, sum, 0.01);
		assertEquals(sum, a.json.getDouble("totalamt"), 0.01);
	}

	@Test
	public void anOrderEmptiesTheCartLinesItTook() throws Exception {
		App.server();
		App.signIn();
		add("G1101", "1");
		add("G1102", "2");
		order("G1101!1");
		List<Good> left = cart();
		assertEquals(1, left.size());
		assertEquals("G1102", left.get(0).getParent());
	}

	@Test
	public void payingWithTheBalanceChecksThePasswordAndTheBalance() throws Exception {
		App.server();
		App.signIn();
		String small = order("G1101!1"), big = order("G2101!3");
		Answer a = new Answer();
		Global.paycheck(aq, small, "54.9", "", "Y", a);
		assertEquals("", new JSONObject(ok(a).getString("data")).getString("payment"));
		Global.shopbalancepay(aq, "654321", small, a = new Answer());
		assertEquals("登录密码错误", failure(a));
		Global.shopbalancepay(aq, "123456", small, a = new Answer());
		ok(a);
		Global.payment(aq, big, a = new Answer());
		assertEquals(500 - 54.9, new JSONObject(ok(a).getString("data")).getDouble("balanceamt"), 0.001);

		Global.shopbalancepay(aq, "123456", big, a = new Answer());
		assertEquals("余额不足", failure(a));
		Global.paycheck(aq, big, "597", "", "Y", a = new Answer());
		assertEquals("请选择支付方式", failure(a));
	}

	@Test
	public void aCallWithAnUnknownGuidEndsOnTheLoginScreen() throws Exception {
		App.server();
		App.signIn();
		App.server(); // the server forgets its sessions
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Answer a = new Answer();
		Global.shopcarlist(new AQuery(screen), "SH01", a);
		App.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Global.getUserInstance() == null;
			}
		});
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(a.json);
		assertNull(a.failure);
	}

	private void add(String parent, String num) {
		Answer a = new Answer();
		Global.shopcaradd(aq, parent, num, a);
		ok(a);
	}

	/** The cart of the shop SH01, as CartActivity asks for it. */
	private List<Good> cart() throws Exception {
		Answer a = new Answer();
		Global.shopcarlist(aq, "SH01", a);
		return JsonUtils.parse2GoodList(ok(a).getString("data"));
	}

	/** An order for the default address, delivered, paid online, as OrderActivity makes it. */
	private String order(String goods) throws Exception {
		Answer a = new Answer();
		Global.makesureord(aq, "AR0001", "", goods, "D1", "P0", "", a);
		return new JSONObject(ok(a).getString("data")).getString("docno");
	}
}
