// Stand-in for the Pgyer SDK's update listener: it can read a result into an AppBean; there is
// no download service here, so a download task does nothing.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) {
		try {
			return new AppBean(new JSONObject(result).optString("downloadURL"));
		} catch (JSONException e) {
			return new AppBean("");
		}
	}

	public static void startDownloadTask(Activity activity, String downloadUrl) {
	}
}
