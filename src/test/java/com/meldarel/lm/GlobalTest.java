package com.meldarel.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	private User member(String memid) {
		User u = new User();
		u.setMemid(memid);
		u.setCommunityname("阳光小区");
		return u;
	}

	@Test
	public void aSavedLoginIsRestoredByTheNextStartAndLogoutEndsIt() {
		Global app = (Global) RuntimeEnvironment.getApplication();
		User u = member("m1");
		Global.setUserInstance(u);
		Global.writeCachedUserInfo(u.getMemid(), u);
		Global.keepLoginInfo("13800000000", "123456", u.getMemid());

		Global.user = null;
		app.onCreate();
		assertEquals("m1", Global.getUserInstance().getMemid());
		assertEquals("阳光小区", Global.user.getCommunityname());

		Global.logout();
		assertNull(Global.getUserInstance());
		assertEquals("", SharedPreferencesUtils.readEmplno(app));
		app.onCreate();
		assertNull(Global.getUserInstance());
	}

	@Test
	public void theActivityListClosesWhatItHolds() {
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		Activity b = Robolectric.buildActivity(Activity.class).create().get();
		Global.getInstances().addActivity2List(a);
		Global.getInstances().addActivity2List(b);
		Global.getInstances().delAllActivityFromList();
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
	}
}
