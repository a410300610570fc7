package com.meldarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudcommunity.AddressActivity;
import com.example.cloudcommunity.R;
import com.meldarel.act.SetnewpsdActivity;
import com.meldarel.lm.Global;
import com.meldarel.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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

		View row = lv.getChildAt(lv.getChildCount() - 1);
		View delete = row.findViewById(R.id.delete);
		assertEquals(0, row.getScrollX());
		drag(lv, row.getWidth() - 10, row.getTop() + 20, 10, row.getTop() + 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();
		App.until(() -> !App.texts(a).contains("北陵家园"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
		App.until(() -> App.texts(again).contains("星海湾小区"));
		assertFalse(App.texts(again).contains("北陵家园"));
		Global.user = null;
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
}
