/*
 * Feeds JSON bodies straight into MAjaxCallback's callback and records, in order, which listener
 * method each body reached. From that one list, the mapping from a body's result and resultcode
 * fields to onComplete, onError and onFault can be read off. The answer helper builds a fresh
 * callback for every body against a bare Robolectric activity, and a null body stands for a
 * request that failed. The other tests cover the two side effects: closing a loading dialog and
 * handling an expired session.
 */
package com.meldarel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.cloudcommunity.R;
import com.meldarel.act.LoginActivity;
import com.meldarel.lm.Global;
import com.meldarel.model.User;
import com.meldarel.ui.LoadingDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MAjaxCallbackTest {

	private Activity activity;
	/**
	 * Shared by all answers in one test. Each listener call appends one entry, so the final
	 * toString shows both which call happened and in what order.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final OnResultReturnListener listener = new OnResultReturnListener() {
		@Override
		public void onComplete(JSONObject json) {
			heard.add("complete");
		}

		@Override
		public void onError(MAppException e) {
			heard.add("error " + e.getMessage());
		}

		@Override
		public void onFault(int code) {
			heard.add("fault " + code);
		}
	};

	@Before
	public void setUp() {
		// A plain Activity is enough context for the toasts and for starting the login screen that
		// the callback triggers.
		activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	private void answer(String body) throws Exception {
		new MAjaxCallback<JSONObject>(activity, listener).callback("u",
				body == null ? null : new JSONObject(body), null);
	}

	@Test
	public void resultsReachTheListenerByTheirCode() throws Exception {
		answer("{\"result\":1,\"msg\":\"\"}");
		answer("{\"result\":0,\"msg\":\"密码错误\"}");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		answer("{\"result\":-1,\"msg\":\"失败\"}");
		answer("{\"result\":2,\"msg\":\"\",\"resultcode\":3}");
		answer("{\"result\":2,\"msg\":\"已注册\",\"resultcode\":-1}");
		answer("{\"result\":7,\"msg\":\"\"}");
		// Traced from the expected list: result 1 reaches onComplete. Result 0 and result -1 reach
		// onError with their msg. Result 2 with resultcode 3 completes, while resultcode -1
		// reaches onFault(-1). Result 7 reaches nothing at all, which is why six answers give five
		// entries.
		assertEquals("[complete, error 密码错误, error 失败, complete, fault -1]",
				heard.toString());
	}

	@Test
	public void aBodyWithoutResultOrMsgIsAFault() throws Exception {
		answer("{\"result\":1}");
		answer("{\"msg\":\"\"}");
		answer(null);
		// A body lacking either result or msg faults with -1314. A null body instead becomes an
		// error carrying the callback's own message rather than the server's.
		assertEquals("[fault -1314, fault -1314, error 服务器响应错误,请重试.]",
				heard.toString());

		// a failed request closes its loading dialog too
		LoadingDialog ld = new LoadingDialog(activity, R.style.loading_dialog);
		ld.show();
		MAjaxCallback<JSONObject> cb = new MAjaxCallback<JSONObject>(activity, listener);
		cb.setLd(ld);
		// A null body is a failed request, and it must dismiss the dialog that was attached
		// through setLd.
		cb.callback("u", null, null);
		assertFalse(ld.isShowing());
	}

	@Test
	public void anExpiredSessionLogsOutAndOpensTheLoginScreen() throws Exception {
		Global.setUserInstance(new User());
		// Result -2 bypasses the listener entirely. The global user is cleared, and login opens as
		// a new task with the old task cleared, so Back cannot return to a signed-in screen.
		answer("{\"result\":-2,\"msg\":\"请重新登录\"}");
		assertNull(Global.getUserInstance());
		assertEquals(0, heard.size());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
				next.getFlags());
	}
}
