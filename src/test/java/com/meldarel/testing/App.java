/*
 * Helpers that the Robolectric tests share: they start and reset StandInServer, sign the member
 * in, open screens, tap and type, and read what a screen shows. Nearly every helper ends in until,
 * which idles the main looper and polls until AQuery's fetch executor is idle and a condition
 * holds, since server answers arrive on AQuery's threads and are applied on the main looper.
 * server() has to run before signIn, because signing in goes through the server at Global.SERVER.
 * Screens are found through Robolectric shadows: the next started intent, shown dialogs, the
 * latest toast and the WebView's loaded URL. texts and find walk the view tree, so asserts match
 * what a user would see.
 */
package com.meldarel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.example.cloudcommunity.PayActivity;
import com.example.cloudcommunity.R;
import com.meldarel.act.LoginActivity;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * What the tests share: the stand-in server on Global's server root, waiting for answers that come
 * back on the main looper, signing in, and reading what a screen shows.
 */
public final class App {
	/**
	 * Static, so a single server on Global.SERVER's port serves every test in the JVM.
	 */
	private static StandInServer server;

	/** The stand-in server, started once and reset to its seed data. */
	public static StandInServer server() {
		// Started once, on the first call; every call then resets it to its seed data.
		if (server == null) {
			server = StandInServer.start(Uri.parse(Global.SERVER).getPort());
		}
		server.reset();
		return server;
	}

	/**
	 * Runs the main looper until the condition holds and no request is on its way (the server
	 * answers on AQuery's threads; a later answer may still change the screen).
	 */
	public static void until(Callable<Boolean> condition) {
		try {
			// At most 500 rounds with a 20 ms sleep each, about ten seconds plus idling time,
			// before fail.
			for (int i = 0; i < 500; i++) {
				ShadowLooper.idleMainLooper();
				// The check runs twice because idling can run a callback that starts a new
				// request; the condition is only evaluated when both checks find no request
				// active.
				if (requestsDone()) {
					ShadowLooper.idleMainLooper();
					if (requestsDone() && condition.call()) {
						return;
					}
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Checked exceptions from the condition or the sleep are rethrown unchecked; an
			// AssertionError is not an Exception, so it passes through unchanged.
			throw new RuntimeException(e);
		}
		// fail throws an AssertionError, which waitText catches to add the screen's texts to the
		// message.
		fail("timed out waiting");
	}

	private static boolean requestsDone() throws Exception {
		// AQuery's private static executor is read by reflection.
		Field f = AbstractAjaxCallback.class.getDeclaredField("fetchExe");
		f.setAccessible(true);
		ThreadPoolExecutor e = (ThreadPoolExecutor) f.get(null);
		// && binds tighter than ||: either no executor exists yet, or no thread is running and
		// nothing is queued.
		return e == null || e.getActiveCount() == 0 && e.getQueue().isEmpty();
	}

	/** A listener that keeps the last answer or failure, for calls made straight through Global. */
	public static class Answer implements OnResultReturnListener {
		public JSONObject json;
		public String failure;

		@Override
		public void onComplete(JSONObject result) {
			// Either field being set ends await; the fields are never cleared, so an Answer serves
			// a single call.
			json = result;
		}

		@Override
		public void onError(MAppException e) {
			failure = e.getMessage();
		}

		@Override
		public void onFault(int resultcode) {
			failure = "fault " + resultcode;
		}

		/** Waits for this answer to arrive. */
		public Answer await() {
			until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return json != null || failure != null;
				}
			});
			return this;
		}
	}

	/** An activity to hand Global's calls, as a screen does. */
	public static AQuery aq() {
		// Each call builds a new bare activity for AQuery to run on.
		return new AQuery(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** Signs the seeded member in through Global.login, as LoginActivity does. */
	public static User signIn() throws Exception {
		Answer a = new Answer();
		// The password comes first and the mobile number second; the answer's "data" field is
		// parsed into the User.
		Global.login(aq(), "123456", "13800000000", a);
		User u = JsonUtils.parse2Obj(a.await().json.getString("data"), User.class);
		// Global's user instance is what the screens consult for the signed-in member.
		Global.setUserInstance(u);
		return u;
	}

	/** The activity that the given one started last, created and shown, once its requests are answered. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the intent, so calling next again for the same start
		// fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A missing intent also fails, and the message shows null.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but was " + intent);
		}
		return open(expected, intent);
	}

	/** The newest showing dialog that holds the given view, once there is one (loading dialogs come and go around it). */
	public static Dialog dialogWith(final int id) {
		final Dialog[] found = new Dialog[1];
		until(() -> {
			// Every matching dialog overwrites found[0], so the newest one in the shown order
			// wins.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The screen, created and shown, once its requests are answered. */
	public static <T extends Activity> T open(Class<T> c) {
		return open(c, null);
	}

	/** The screen with the given intent, created and shown, once its requests are answered. */
	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup runs create, start and resume and makes the screen visible; a null intent gets the
		// activity's default one.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		until(() -> true);
		return a;
	}

	/** The screen {@code from} starts once the server has answered. */
	public static <T extends Activity> T after(Activity from, Class<T> c) {
		// peek leaves the intent in place for next to consume.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, c);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// A single idle runs what the click posted, without waiting for requests.
		ShadowLooper.idleMainLooper();
	}

	/** The view of the dialog on top once it shows it. */
	public static View dialog(int id) {
		return dialogWith(id).findViewById(id);
	}

	/** Waits for the toast. */
	public static void toast(String s) {
		until(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the screen shows s. */
	public static void waitText(Activity a, String s) {
		try {
			until(() -> texts(a).contains(s));
		} catch (AssertionError e) {
			throw new AssertionError(s + " not in " + texts(a));
		}
	}

	/** The first visible view under v whose text is s (a row's button). */
	public static View find(View v, String s) {
		// Only a shown view counts, and the search is depth first in child order.
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Taps what shows s on the screen, once it shows. */
	public static void tap(Activity a, String s) {
		waitText(a, s);
		// waitText has already confirmed the text, so find finds the view.
		find(a.getWindow().getDecorView(), s).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the row of the list that shows s. */
	public static void pick(Activity a, int list, String s) {
		waitText(a, s);
		ListView lv = (ListView) a.findViewById(list);
		// Every row that shows s is clicked, not only the first.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (find(lv.getChildAt(i), s) != null) {
				// Adding the first visible position turns a child index into an adapter position:
				// first visible 3 and child 1 give position 4.
				lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Row pos of the list (headers included), once the adapter has it. */
	public static View row(ListView lv, int pos) {
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
		// A null convertView makes the adapter build a fresh row that is not attached to the list.
		return lv.getAdapter().getView(pos, null, lv);
	}

	/**
	 * The list laid out one row tall and scrolled down by n rows and back up, as a finger does: the
	 * rows leave the screen and come back bound again, in the views of other rows.
	 */
	public static void scrollDownAndUp(ListView lv, int n) {
		// The last child's height serves as the height of one row.
		int h = lv.getChildAt(lv.getChildCount() - 1).getHeight();
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		// Laying the list out one row tall makes each scroll move rows off and back onto the
		// screen.
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getTop() + h);
		for (int i = 0; i < 4 * n; i++) {
			// Half a row per step: the first 2n steps go down n rows and the next 2n come back, so
			// n = 1 gives +h/2, +h/2, −h/2, −h/2.
			lv.scrollListBy(i < 2 * n ? h / 2 : -h / 2);
		}
	}

	/** The list pulled down from its top and let go, as a finger pulls it to refresh. */
	public static void pull(ListView lv) {
		// The finger goes from y 10 to 800 in two moves, then lifts at 800.
		touch(lv, MotionEvent.ACTION_DOWN, 10, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 10, 400);
		touch(lv, MotionEvent.ACTION_MOVE, 10, 800);
		touch(lv, MotionEvent.ACTION_UP, 10, 800);
		ShadowLooper.idleMainLooper();
	}

	/** Taps row pos of the list, once the adapter has it. */
	public static void tap(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, 0);
		ShadowLooper.idleMainLooper();
	}

	/** A touch at (x, y). */
	public static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are equal, and metaState is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A finger put down and lifted on the row of the list that shows s: a tap the list itself checks. */
	public static void press(ListView lv, String s) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View r = lv.getChildAt(i);
			if (find(r, s) != null) {
				// The touch lands at the row's middle in list coordinates.
				touch(lv, MotionEvent.ACTION_DOWN, r.getWidth() / 2, r.getTop() + r.getHeight() / 2);
				touch(lv, MotionEvent.ACTION_UP, r.getWidth() / 2, r.getTop() + r.getHeight() / 2);
				// Idling for the pressed-state duration lets the list's delayed tap handling run.
				ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
				return;
			}
		}
		fail(s + " not in the list");
	}

	/** Signs in on the login screen. */
	public static void logIn(LoginActivity login, String mobile, String password) {
		type(login, R.id.ed_1, mobile);
		type(login, R.id.ed_2, password);
		click(login, R.id.btn_1);
	}

	/** The seeded member signed in on the login screen: the main screen it opens. */
	public static MainActivity logInAsMember() {
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "13800000000", "123456");
		// after waits until the login answer has started the main screen.
		return after(login, MainActivity.class);
	}

	/** Main ▸ Me, then its row: the screen the row opens. */
	public static <T extends Activity> T fromMe(int row, Class<T> c) {
		MainActivity main = open(MainActivity.class);
		// btn_container_3 shows the Me page, whose rows open their screens.
		click(main, R.id.btn_container_3);
		click(main, row);
		return next(main, c);
	}

	/** The list dialog (a phone chooser) once it shows. */
	public static ShadowAlertDialog chooser() {
		// Waits for the latest alert dialog to exist and be showing.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Asserts that the screen's last started intent opens the dialler on the number. */
	public static void dials(Activity a, String number) {
		// Consumes the started intent and checks that it is ACTION_DIAL with a "tel:" URI.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());
	}

	/** At the cashier: the balance ticked, 确认支付, the login password given, and 支付成功 shown. */
	public static void payWithBalance(PayActivity pay) {
		// chenk_ok ticks the balance, and ok asks for the password in a dialog.
		click(pay, R.id.chenk_ok);
		click(pay, R.id.ok);
		((EditText) dialog(R.id.edt_1)).setText("123456");
		dialog(R.id.rel_2).performClick();
		toast("支付成功");
	}

	/** The page the screen's WebView (R.id.webview) loads. */
	public static String page(Activity a) {
		WebView wv = (WebView) a.findViewById(R.id.webview);
		// Waits until the WebView has been asked to load a URL.
		until(() -> shadowOf(wv).getLastLoadedUrl() != null);
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** What the property office or a shop does on its side (the stand-in server's admin call). */
	public static void admin(String query) throws Exception {
		// Opening the stream sends the GET; the body is not read.
		new URL(Global.SERVER + "admin?" + query).openStream().close();
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		// trim strips only the trailing space, so the text ends in " |", as in "清除全部搜索记录 |".
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are skipped; buttons, edit texts and check boxes count, since they are
			// TextViews.
			if (t != null && t.length() > 0) {
				sb.append(t).append(" | ");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
