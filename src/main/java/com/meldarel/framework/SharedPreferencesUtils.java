/*
 * Stores and reads app settings and session values as key/value pairs in one SharedPreferences
 * file. Each method opens the file named by PREFERENCES_NAME through the given Context; most keep
 * methods write one key through an Editor and commit, and the matching read method returns the
 * stored value or a default. Readers default to "" for strings and 0 for ints, so an absent key
 * and a stored empty value or zero look the same. The class holds no state of its own, so any
 * component with a Context sees the same values, and clear wipes all of them at once.
 */
package com.meldarel.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	/**
	 * Name of the single preferences file that every method here opens; changing it leaves all
	 * earlier stored values behind in the old file.
	 */
	private static final String PREFERENCES_NAME = "com.tanly.lm";

	// 清空
	public static void clear(Context context) {
		// Removes every key in the file, so afterwards each read method returns its default,
		// including readToken, readUser and readEmplno.
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		// commit blocks the calling thread until the change is written to storage; the boolean it
		// returns is not looked at here.
		editor.commit();

	}

	/**
	 * Stores an int under "read" exactly as given, negatives included, unlike keepCartUnread which
	 * clamps; readRead returns it, or 0 if it was never stored or clear ran.
	 */
	public static void keepRead(Context context, int text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("read", text);
		editor.commit();

	}

	public static int readRead(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return pref.getInt("read", 0);
	}

	/**
	 * Same int pattern as keepRead but under the key "unread", so the two counts are stored and
	 * cleared independently of each other.
	 */
	public static void keepUnread(Context context, int text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("unread", text);
		editor.commit();

	}

	public static int readUnread(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return pref.getInt("unread", 0);
	}

	/**
	 * Passing null is, per the SharedPreferences editor contract, the same as removing the key,
	 * after which readText returns "".
	 */
	public static void keepText(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("text", text);

		editor.commit();

	}

	public static String readText(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("text", "");
	}

	// 用户名
	public static void keepUser(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("user", text);

		editor.commit();

	}

	/**
	 * Returns "" when keepUser was never called or clear ran.
	 */
	public static String readUser(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("user", "");
	}

	// 密码
	public static void keepPwd(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// The password is not kept in the file: the start rests on emplno alone, and a stored
		// password is removed.
		editor.remove("pwd");

		editor.commit();

	}

	// 员工号
	public static void keepEmplno(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("emplno", text);

		editor.commit();

	}

	/**
	 * Returns "" when keepEmplno was never called or clear ran.
	 */
	public static String readEmplno(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("emplno", "");
	}

	/**
	 * No method in this class writes "pwd": keepPwd removes it, so after keepPwd or clear this
	 * returns "".
	 */
	public static String readPwd(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("pwd", "");
	}

	// Token
	public static void keepToken(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("token", text);

		editor.commit();

	}

	/**
	 * Returns "" when no token is stored, so a caller cannot tell a stored empty token from a
	 * missing one.
	 */
	public static String readToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("token", "");
	}

	// 启动动画的MD5
	public static void keepSplashMd5(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// Its own key, apart from the URL that keepSplash keeps under "splash".
		editor.putString("splashmd5", text);

		editor.commit();

	}

	/**
	 * Paired with readSplash, but the two keys are written by separate calls, so one can change
	 * while the other keeps an older value.
	 */
	public static String readSplashMd5(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("splashmd5", "");
	}

	// 小区id
	public static void keepCityId(Context context, String number) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// Singular key "cityid"; keepCityIds writes the separate key "cityids", so updating one
		// leaves the other untouched.
		editor.putString("cityid", number);

		editor.commit();

	}

	public static String readCityId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("cityid", "");
	}


	// 小区id集合
	public static void keepCityIds(Context context, String number) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("cityids", number);

		editor.commit();

	}

	public static String readCityIds(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("cityids", "");
	}

	// 小区名称
	public static void keepCityName(Context context, String cityname) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// Singular key "cityname", separate from "citynames" written by keepCityNames; neither
		// call updates the other.
		editor.putString("cityname", cityname);

		editor.commit();

	}

	public static String readCityName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("cityname", "");
	}

	// 小区名称集合
	public static void keepCityNames(Context context, String cityname) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("citynames", cityname);

		editor.commit();

	}

	public static String readCityNames(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("citynames", "");
	}


	// 小区
	public static void keepXiaoqu(Context context, String xiaoqu) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("xiaoqu", xiaoqu);

		editor.commit();

	}

	public static String readXiaoqu(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("xiaoqu", "");
	}

	// 小区ID
	public static void keepXiaoquID(Context context, String xiaoquid) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// Stored under "xiaoquid", a key separate from "cityid"; writing one does not change what
		// the other's read method returns.
		editor.putString("xiaoquid", xiaoquid);

		editor.commit();

	}

	public static String readXiaoquID(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("xiaoquid", "");
	}

	// 存储启动动画URL
	public static void keepSplash(Context context, String url) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("splash", url);

		editor.commit();

	}

	/**
	 * Returns the value keepSplash stored under "splash", or "" if none.
	 */
	public static String readSplash(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("splash", "");
	}

	// 房产地址
	public static void keepAddress(Context context, String address) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("address", address);

		editor.commit();

	}

	public static String readAddress(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("address", "");
	}


	// 房产地址状态
	public static void keepAddress_status(Context context, String address) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// The status is a String, not an int, so readAddress_status returns "" rather than 0 when
		// nothing is stored.
		editor.putString("address_status", address);

		editor.commit();

	}

	public static String readAddress_status(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("address_status", "");
	}

	// 头像
	public static void keep_head(Context context, String address) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("head", address);

		editor.commit();

	}

	/**
	 * Returns the value keep_head stored under "head", or "" if none.
	 */
	public static String read_head(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("head", "");
	}

	// buildingguid
	public static void keep_buildingguid(Context context, String buildingguid) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("buildingguid", buildingguid);

		editor.commit();
	}

	public static String read_buildingguid(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("buildingguid", "");
	}


	//messge int
	public static void keep_msgnum(Context context, int num) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("msgnum", num);

		editor.commit();

	}

	/**
	 * Returns 0 when nothing is stored, so an unset count reads the same as a stored zero.
	 */
	public static int read_msgnum(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getInt("msgnum", 0);
	}

	//购物车未读条数
	public static void keepCartUnread(Context context, int text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// Negative counts are stored as 0: keepCartUnread(ctx, -2) stores 0 and
		// keepCartUnread(ctx, 7) stores 7, so values written here are never below 0.
		editor.putInt("cartunread", text < 0?0:text);

		editor.commit();

	}

	public static int readCartUnread(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getInt("cartunread", 0);
	}


	//列表选中状态
	public static void keepListCheckedStatus(Context context, String text) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("listcheckedstatus", text);

		editor.commit();

	}

	/**
	 * Returns the stored text as is, or "" if none; no parsing of its content happens here.
	 */
	public static String readListCheckedStatus(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("listcheckedstatus", "");
	}

	/**
	 * "shop_1" and "shop_2" are independent keys; each keep/read pair touches only its own.
	 */
	public static void keepShop_1(Context context, String shop) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("shop_1", shop);

		editor.commit();

	}

	public static String readShop_1(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("shop_1", "");
	}

	public static void keepShop_2(Context context, String shop) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("shop_2", shop);

		editor.commit();

	}

	public static String readShop_2(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("shop_2", "");
	}

	// url
	public static void keepURL(Context context, String url) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		// Key "url" is separate from "splash" and "apppath"; each is read only by its own read
		// method.
		editor.putString("url", url);

		editor.commit();

	}

	public static String readURL(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("url", "");
	}

	// APPPATH
	public static void keepAPPPATH(Context context, String apppath) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("apppath", apppath);

		editor.commit();
	}

	/**
	 * Reads back the value keepAPPPATH stored under "apppath", or "" if none.
	 */
	public static String reaAPPPATH(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		return pref.getString("apppath", "");
	}
}
