package com.meldarel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.example.cloudcommunity.ShopTypeActivity;
import com.meldarel.act.SearchActivity2;
import com.meldarel.act.SelectCityActivity;
import com.meldarel.act.SelectXiaoquActivity;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The adapters' rules, through the screens that rely on them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	@Before
	public void setUp() throws Exception {
		App.server();
		App.signIn();
	}

	/** The list laid out as the screen shows it (which binds the rows), once it has rows in all. */
	private static ListView list(Activity a, int id, int rows) {
		ListView lv = (ListView) a.findViewById(id);
		App.until(() -> lv.getCount() == rows);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		return lv;
	}

	private static String text(ListView lv, int position, int id) {
		TextView t = (TextView) lv.getChildAt(position).findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** Whether the screen closed, with what result. */
	private static String result(Activity a) {
		Intent r = shadowOf(a).getResultIntent();
		return a.isFinishing() + " " + shadowOf(a).getResultCode() + " " + r.getStringExtra("shopname")
				+ " " + r.getStringExtra("shoptype") + " " + r.getStringExtra("type");
	}

	@Test
	public void aTappedShopClassIsReturnedAndTheScreenCloses() {
		ShopTypeActivity a = Robolectric.buildActivity(ShopTypeActivity.class).setup().get();
		ListView lv = list(a, R.id.lv, 3);
		assertEquals("美食", text(lv, 1, R.id.txt));
		lv.getChildAt(1).findViewById(R.id.txt).performClick();
		assertEquals("true 1 美食 BC1 one", result(a));

		ShopTypeActivity b = Robolectric.buildActivity(ShopTypeActivity.class).setup().get();
		AbsListView grid = (AbsListView) list(b, R.id.lv, 3).getChildAt(2).findViewById(R.id.gridview);
		assertEquals("家电维修", ((TextView) grid.getChildAt(1).findViewById(R.id.txt)).getText().toString());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("true 1 家电维修 SC22 two", result(b));
	}

	@Test
	public void sectionsStartAtTheFirstRowOfTheirLetter() throws Exception {
		SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListView lv = list(a, R.id.list, 3);
		assertEquals("D大连市", text(lv, 1, R.id.group_title) + text(lv, 1, R.id.column_title));
		assertEquals("S沈阳市", text(lv, 2, R.id.group_title) + text(lv, 2, R.id.column_title));

		SharedPreferencesUtils.keepCityIds(a, "A01");
		SelectXiaoquActivity b = Robolectric.buildActivity(SelectXiaoquActivity.class).setup().get();
		lv = list(b, R.id.list, 2);
		assertEquals("X星海湾小区", text(lv, 1, R.id.group_title) + text(lv, 1, R.id.column_title));
	}

	@Test
	public void theAddButtonPutsItsOwnGoodsInTheCart() throws Exception {
		SearchActivity2 a = Robolectric.buildActivity(SearchActivity2.class,
				new Intent().putExtra("keyword", "").putExtra("shop", "SH01")).setup().get();
		ListView lv = list(a, R.id.lv, 7);
		assertEquals("花生油1.8L 压榨一级 ￥39.8", text(lv, 2, R.id.tv_name) + " "
				+ text(lv, 2, R.id.tv_intro) + " " + text(lv, 2, R.id.tv_price));
		lv.getChildAt(2).findViewById(R.id.btn_buy).performClick();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		App.until(() -> "1".equals(((TextView) a.findViewById(R.id.tvn)).getText().toString()));
		App.Answer cart = new App.Answer();
		Global.shopcarlist(App.aq(), "SH01", cart);
		String data = cart.await().json.getString("data");
		assertTrue(data, data.contains("G1102") && !data.contains("G1101"));
	}
}
