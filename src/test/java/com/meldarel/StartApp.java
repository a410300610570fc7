package com.meldarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.example.cloudcommunity.R;
import com.example.cloudcommunity.SplashActivity2;
import com.meldarel.act.LoginActivity;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way it runs here (README): the stand-in server, then the launcher activity under
 * Robolectric, printing each screen it reaches. With -Dmobile and -Dpassword it signs in on the login
 * screen. Not part of the test suite (its name matches none of surefire's test patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static void show(Activity a) {
		System.out.println("[" + a.getClass().getSimpleName() + "] " + App.texts(a));
	}

	@Test
	public void start() {
		App.server();
		Activity splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		show(splash);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		final Activity login = App.next(splash, LoginActivity.class);
		show(login);
		String mobile = System.getProperty("mobile");
		if (mobile == null) {
			return;
		}
		((EditText) login.findViewById(R.id.ed_1)).setText(mobile);
		((EditText) login.findViewById(R.id.ed_2)).setText(System.getProperty("password", ""));
		login.findViewById(R.id.btn_1).performClick();
		App.until(() -> shadowOf(login).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		if (shadowOf(login).peekNextStartedActivity() == null) {
			System.out.println("[LoginActivity] " + ShadowToast.getTextOfLatestToast());
			return;
		}
		show(App.next(login, MainActivity.class));
	}
}
