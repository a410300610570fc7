package com.meldarel.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.StandInServer;

/**
 * What the tests share: the stand-in server on Global's server root, waiting for answers that come
 * back on the main looper, signing in, and reading what a screen shows.
 */
public final class App {
	private static StandInServer server;

	/** The stand-in server, started once and reset to its seed data. */
	public static StandInServer server() {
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
			for (int i = 0; i < 500; i++) {
				ShadowLooper.idleMainLooper();
				if (requestsDone()) {
					ShadowLooper.idleMainLooper();
					if (requestsDone() && condition.call()) {
						return;
					}
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out waiting");
	}

	private static boolean requestsDone() throws Exception {
		Field f = AbstractAjaxCallback.class.getDeclaredField("fetchExe");
		f.setAccessible(true);
		ThreadPoolExecutor e = (ThreadPoolExecutor) f.get(null);
		return e == null || e.getActiveCount() == 0 && e.getQueue().isEmpty();
	}

	/** A listener that keeps the last answer or failure, for calls made straight through Global. */
	public static class Answer implements OnResultReturnListener {
		public JSONObject json;
		public String failure;

		@Override
		public void onComplete(JSONObject result) {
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
		return new AQuery(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** Signs the seeded member in through Global.login, as LoginActivity does. */
	public static User signIn() throws Exception {
		Answer a = new Answer();
		Global.login(aq(), "123456", "13800000000", a);
		User u = JsonUtils.parse2Obj(a.await().json.getString("data"), User.class);
		Global.setUserInstance(u);
		return u;
	}

	/** The activity that the given one started last, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but was " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The dialog on top once it shows the given view (loading dialogs come and go before it). */
	public static Dialog dialogWith(final int id) {
		until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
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
