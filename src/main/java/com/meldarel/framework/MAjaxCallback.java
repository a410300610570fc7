/*
 * Reads each JSON reply's integer result field and routes the reply to an OnResultReturnListener,
 * toasting the server's msg on failures and sending the user to login when the session is
 * rejected. The context must be an Activity, because the toasts use its base context and it starts
 * the login screen. The dialog handed in through setLd is closed in finally, whatever the outcome.
 */
package com.meldarel.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.meldarel.act.LoginActivity;
import com.meldarel.lm.Global;
import com.meldarel.ui.LoadingDialog;
import com.meldarel.ui.MToast;

import org.json.JSONException;
import org.json.JSONObject;

public class MAjaxCallback<T extends JSONObject> extends AjaxCallback<T> {

	private OnResultReturnListener listener;
	private LoadingDialog ld;
	private Context context;

	public MAjaxCallback(Context context, OnResultReturnListener listener) {
		super();
		this.listener = listener;
		this.context = context;
	} 

	public void setLd(LoadingDialog ld) {
		this.ld = ld;
	}

	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		try {
			if (object == null) {
				listener.onError(new MAppException("服务器响应错误,请重试."));
				return;
			}
			Log.d("framework", "url: " + url + " result: "
					+ object.toString());
			int result = object.getInt("result");
			// msg is read before branching, so a reply without it fails with JSONException even
			// when result is 1, which ends in onFault(-1314).
			String msg = object.getString("msg");
			if (result == 1) {
				listener.onComplete(object);
			} else if (result == 0) {
				MToast.showToast(((Activity) context).getBaseContext(), msg,
						2000);
				listener.onError(new MAppException(msg));
			}
			else if (result == -1) {
				MToast.showToast(((Activity) context).getBaseContext(), msg,
						2000);
				listener.onError(new MAppException(msg));
			} 
				else if (result == -2) {
						// No listener method is called in this branch. The user is logged out, and
						// the task is cleared and restarted at LoginActivity.
						MToast.showToast(((Activity) context).getBaseContext(), msg,
								2000);
						relogin();}
			else if (result == 2) {
				// For result 2, a positive resultcode counts as success: 3 calls onComplete, while
				// 0 or less shows msg and passes that code to onFault. Any result outside -2 to 2
				// reaches no listener.
				int resultcode = object.getInt("resultcode");
				if (resultcode > 0) {
					listener.onComplete(object);
				} else {
					MToast.showToast(((Activity) context).getBaseContext(), msg,
							2000);
					listener.onFault(object.getInt("resultcode"));
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			// Listeners receive this fixed code when the reply's fields could not be read.
			listener.onFault(-1314);
			return;
		} finally {
			// Runs for every response, including a failed request's null one and the JSONException
			// return, so the dialog closes once the request has ended.
			if (ld != null) {
				if (ld.isShowing()) {
					ld.dismiss();
				}
			}
		}
	}
	@SuppressLint("InlinedApi") private void relogin() {
		Global.logout();
		Intent i = new Intent(context, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
