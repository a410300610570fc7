package com.meldarel.cloudcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.example.cloudcommunity.SplashActivity2;
import com.meldarel.act.LoginActivity;
import com.meldarel.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() {
		App.server();
	}

	private LoginActivity launchToLogin() {
		Activity splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return App.next(splash, LoginActivity.class);
	}

	private void type(Activity a, String mobile, String password) {
		((EditText) a.findViewById(R.id.ed_1)).setText(mobile);
		((EditText) a.findViewById(R.id.ed_2)).setText(password);
		a.findViewById(R.id.btn_1).performClick();
	}

	private String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titlebar_title)).getText().toString();
	}

	@Test
	public void signingInReachesTheMainScreenAndANewLaunchSkipsTheLogin() {
		final LoginActivity login = launchToLogin();
		type(login, "13800000000", "123456");
		App.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = App.next(login, MainActivity.class);
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.viewPager).isShown());

		main.findViewById(R.id.btn_container_1).performClick();
		assertEquals(main.getString(R.string.bottom_navi1), title(main));
		main.findViewById(R.id.btn_container_2).performClick();
		assertEquals(main.getString(R.string.bottom_navi2), title(main));
		main.findViewById(R.id.btn_container_3).performClick();
		assertEquals(main.getString(R.string.bottom_navi3), title(main));
		main.findViewById(R.id.btn_container_4).performClick();
		assertEquals(main.getString(R.string.bottom_navi4), title(main));

		final Activity splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		App.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		App.next(splash, MainActivity.class);
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreenWithTheServersMessage() {
		final LoginActivity login = launchToLogin();
		type(login, "13800000000", "654321");
		App.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
		assertEquals("", ((EditText) login.findViewById(R.id.ed_2)).getText().toString());
	}
}
