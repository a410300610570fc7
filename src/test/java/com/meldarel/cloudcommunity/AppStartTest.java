/*
 * Drives the app from its launcher splash through sign-in, checking what the Me tab shows, what a
 * fresh process rebuilds from the sign-in, and what a rejected password leaves behind. The launch
 * helper opens the splash, moves the main looper two seconds on and returns the screen the splash
 * started, so every test enters the app the way a user does. All of it depends on the server being
 * answered for before any screen is opened.
 */
package com.meldarel.cloudcommunity;

import static com.meldarel.testing.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.cloudcommunity.R;
import com.example.cloudcommunity.SplashActivity2;
import com.meldarel.act.LoginActivity;
import com.meldarel.lm.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Opening the app and signing in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() {
		// Called before every test and ahead of any activity, because the splash and login screens
		// send requests that this setup must be ready to answer.
		server();
	}

	/** The launcher's splash, and the screen it leads to two seconds on. */
	private static <T extends Activity> T launch(Class<T> to) {
		Activity splash = open(SplashActivity2.class);
		// The splash hands off only after two seconds of main-looper time, so the looper is
		// advanced by exactly that much before the next screen is looked for.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return after(splash, to);
	}

	@Test
	public void signingInOpensTheMainScreenWithTheMembersAddress() {
		LoginActivity login = launch(LoginActivity.class);
		logIn(login, "13800000000", "123456");
		MainActivity main = after(login, MainActivity.class);
		// The name, address and authentication labels live on the Me tab, so that tab is opened
		// before any of them is read.
		click(main, R.id.btn_container_3);
		assertEquals("13800000000", text(main, R.id.name));
		assertEquals("大连市  海景花园\n1号楼1单元101", text(main, R.id.txt_xiaoqu));
		assertEquals("已认证", text(main, R.id.txt_111));
		// the password is not kept in the preference file
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.tanly.lm", 0).getAll().containsValue("123456"));
	}

	@Test
	public void aSignedInMemberReopeningTheAppGoesStraightToTheMainScreen() {
		LoginActivity login = launch(LoginActivity.class);
		logIn(login, "13800000000", "123456");
		after(login, MainActivity.class);
		// the app's process ends; a new one starts from what the sign-in kept
		Global.setUserInstance(null);
		RuntimeEnvironment.getApplication().onCreate();

		MainActivity main = launch(MainActivity.class);
		click(main, R.id.btn_container_3);
		assertEquals("13800000000", text(main, R.id.name));

		// again, but what it kept of the member can't be read back: the main screen asks to sign in;
		// no shops came, so the shop tiles open nothing
		Global.setUserInstance(null);
		// Removing the stored file for U0001 leaves the restarted app with no readable member,
		// which must send the main screen to login.
		new File(main.getFilesDir(), "user_U0001").delete();
		RuntimeEnvironment.getApplication().onCreate();
		MainActivity unknown = launch(MainActivity.class);
		click(unknown, R.id.f1_ll1);
		click(unknown, R.id.f1_ll5);
		click(unknown, R.id.f1_ll4);
		after(unknown, LoginActivity.class);
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreenWithTheServersMessage() {
		LoginActivity login = launch(LoginActivity.class);
		logIn(login, "13800000000", "654321");
		toast("密码错误");
		// No screen was started, and the password field is emptied so that the member types it
		// again.
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
		assertEquals("", text(login, R.id.ed_2));
	}
}
