// Stand-in for the JPush SDK: no push service here; init and resume are kept as state and
// setAlias answers its callback at once with success (0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
	private static boolean stopped = true;

	public static void init(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, Collections.<String>emptySet());
	}
}
