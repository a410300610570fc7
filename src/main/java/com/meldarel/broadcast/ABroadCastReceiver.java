/*
 * Broadcast receiver bound to one activity; it finishes that activity on any broadcast it receives
 * and ignores the intent's contents.
 */
package com.meldarel.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时关闭注册它的界面
 */
public class ABroadCastReceiver extends BroadcastReceiver {
	private Activity activity;

	public ABroadCastReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
