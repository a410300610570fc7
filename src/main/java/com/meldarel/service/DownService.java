/*
 * Android service with no work of its own; onBind returns null, so binding to it gives no
 * interface.
 */
package com.meldarel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
