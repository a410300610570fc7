package com.meldarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.AddressActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.Repair_SubmitActivity;
import com.meldarel.act.BBActivity;
import com.meldarel.act.SelectCityActivity;
import com.meldarel.act.SetnewpsdActivity;
import com.meldarel.lm.Global;
import com.meldarel.model.City;
import com.meldarel.testing.App;
import com.meldarel.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** The rules the widgets carry, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/** A finger from (x, y0) to (x1, y1) in eight moves, then lifted. */
	private static void drag(View v, float x, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x + (x1 - x) * i / 8, y0 + (y1 - y0) * i / 8, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static void tap(View v, float y) {
		drag(v, v.getWidth() / 2f, y, v.getWidth() / 2f, y);
	}

	@Test
	public void aPullReloadsTheAddressesAndASwipedRowShowsItsDelete() throws Exception {
		App.server();
		App.signIn();
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		App.until(() -> App.texts(a).contains("星海湾小区"));
		App.Answer added = new App.Answer();
		Global.roomadd(App.aq(), "C03", added);
		added.await();
		XSwipeListView lv = (XSwipeListView) a.findViewById(R.id.lv);
		TextView hint = (TextView) lv.findViewById(R.id.xlistview_header_hint_textview);
		drag(lv, 100, 10, 100, 400);
		assertEquals("正在加载...", hint.getText().toString());
		App.until(() -> App.texts(a).contains("北陵家园"));
		assertEquals("下拉刷新", hint.getText().toString());

		View row = lv.getChildAt(lv.getChildCount() - 2);
		View delete = row.findViewById(R.id.delete);
		assertEquals(0, row.getScrollX());
		drag(lv, row.getWidth() - 10, row.getTop() + 20, 10, row.getTop() + 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();
		App.until(() -> !App.texts(a).contains("北陵家园"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Global.user = null;
	}

	@Test
	public void loadMoreFiresOnceAtTheEndUntilStopped() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XListView lv = new XListView(a);
		a.setContentView(lv);
		lv.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("1", "2")));
		final int[] calls = new int[2];
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		drag(lv, 100, 300, 100, 10);
		assertEquals(0, calls[1]);
		lv.setPullLoadEnable(true);
		drag(lv, 100, 300, 100, 10);
		drag(lv, 100, 300, 100, 10);
		assertEquals(1, calls[1]);
		lv.stopLoadMore();
		drag(lv, 100, 300, 100, 10);
		assertEquals(2, calls[1]);
		assertEquals(0, calls[0]);
	}

	@Test
	public void theSlipButtonShowsAndHidesTheNewPasswordOncePerChange() {
		SetnewpsdActivity a = Robolectric.buildActivity(SetnewpsdActivity.class).setup().get();
		EditText ed = (EditText) a.findViewById(R.id.ed_2);
		View sl = a.findViewById(R.id.sl_button);
		tap(sl, 5);
		assertTrue(ed.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		ed.setTransformationMethod(null);
		drag(sl, sl.getWidth() - 1, 5, sl.getWidth() * 0.6f, 5);
		assertNull(ed.getTransformationMethod());
		drag(sl, sl.getWidth() - 2, 5, 1, 5);
		assertTrue(ed.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void thePickerReportsTheRepairTypeItSettlesOn() throws Exception {
		App.server();
		App.signIn();
		Repair_SubmitActivity a = Robolectric.buildActivity(Repair_SubmitActivity.class).setup().get();
		a.findViewById(R.id.rel_1).performClick();
		Dialog d = App.dialogWith(R.id.pick1);
		View pick = d.findViewById(R.id.pick1);
		float item = pick.getHeight() / 5f;
		drag(pick, 50, 100, 50, 100 - item * 0.4f);
		drag(pick, 50, 100, 50, 100 - item * 1.6f);
		d.findViewById(R.id.ok).performClick();
		assertEquals("门窗损坏", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
		Global.user = null;
	}

	@Test
	public void aLetterTouchShowsTheLetterAndSelectsItsFirstCity() {
		App.server();
		SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		App.until(() -> list.getCount() > 2);
		View letters = a.findViewById(R.id.right_letter);
		TextView mid = (TextView) a.findViewById(R.id.tv_mid_letter);
		float row = letters.getHeight() / 27f;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row * 18.5f, 0));
		assertEquals("S", mid.getText().toString());
		assertEquals(View.VISIBLE, mid.getVisibility());
		assertEquals("沈阳市", ((City) list.getItemAtPosition(list.getSelectedItemPosition())).getAreaname());
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, row * 18.5f, 0));
		assertFalse(mid.getVisibility() == View.VISIBLE);
	}

	@Test
	public void theYearWheelFollowsADragAndWraps() {
		BBActivity a = Robolectric.buildActivity(BBActivity.class).setup().get();
		WheelView year = (WheelView) a.findViewById(R.id.year);
		int now = Calendar.getInstance().get(Calendar.YEAR);
		float item = year.getHeight() / 5f;
		float mid = year.getHeight() / 2f;
		drag(year, 10, mid, 10, mid - item * 0.4f);
		drag(year, 10, mid, 10, mid - item * 1.6f);
		a.findViewById(R.id.btn_1).performClick();
		assertEquals("" + (now + 2), shadowOf(a).getNextStartedActivity().getStringExtra("year"));
		drag(year, 10, 0, 10, item * 19);
		a.findViewById(R.id.btn_1).performClick();
		assertEquals("" + (now + 50), shadowOf(a).getNextStartedActivity().getStringExtra("year"));
	}
}
