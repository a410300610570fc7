// Stand-in for the Pgyer SDK's update check: there is no update service here, so every check
// answers that no update is available.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
	public static void register(Activity activity, UpdateManagerListener listener) {
		listener.onNoUpdateAvailable();
	}
}
