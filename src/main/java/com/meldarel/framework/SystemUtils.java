/*
 * Small system helpers: open the dialer prefilled with a number, and read the app's versionName.
 */
package com.meldarel.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SystemUtils {
	/** 打开拨号界面 */
	public static void dialNumber(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the app's own package yields an empty string instead of an
			// exception.
			return "";
		}
	}
}
