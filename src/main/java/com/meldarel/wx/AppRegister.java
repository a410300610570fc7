/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API handle without an app
 * id and registers PayUtils.APPID with it.
 */
package com.meldarel.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(PayUtils.APPID);
	}
}
