package com.meldarel.lm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.cloudcommunity.BuildConfig;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.model.User;
import com.meldarel.ui.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用全局对象: 登录用户, 待关闭的界面列表, 以及服务器的各个接口
 */
public class Global extends Application {

	private static Global instance;
	/** 当前登录用户, 未登录时为null */
	public static User user;
	/** 服务器根地址, 各接口名接在其后 */
	public static final String SERVER = BuildConfig.SERVER_ROOT;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		// 恢复上次登录的用户
		String memid = SharedPreferencesUtils.readEmplno(this);
		if (memid != null && memid.length() > 0) {
			user = readCachedUserInfo(memid);
		}
	}

	public static Global getInstances() {
		return instance;
	}

	public static User getUserInstance() {
		return user;
	}

	public static void setUserInstance(User u) {
		user = u;
	}

	public static void keepLoginInfo(String mobile, String psd, String memid) {
		SharedPreferencesUtils.keepUser(instance, mobile);
		SharedPreferencesUtils.keepPwd(instance, psd);
		SharedPreferencesUtils.keepEmplno(instance, memid);
	}

	public static void writeCachedUserInfo(String memid, User u) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(userFile(memid)));
			out.writeObject(u);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static User readCachedUserInfo(String memid) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					userFile(memid)));
			User u = (User) in.readObject();
			in.close();
			return u;
		} catch (Exception e) {
			return null;
		}
	}

	private static File userFile(String memid) {
		return new File(instance.getFilesDir(), "user_" + memid);
	}

	public static void logout() {
		if (user != null) {
			userFile(user.getMemid()).delete();
		}
		user = null;
		SharedPreferencesUtils.keepEmplno(instance, "");
		SharedPreferencesUtils.keepPwd(instance, "");
	}

	/** 加入回收站 */
	public void addActivity2List(Activity a) {
		activityList.add(a);
	}

	public void delAllActivityFromList() {
		for (Activity a : activityList) {
			a.finish();
		}
		activityList.clear();
	}

	/** 未安装康复应用时的提示 */
	public static void APPDialog(Context context) {
		new AlertDialog(context, "请先安装健康管理应用", "确定", "取消",
				new MDialogListener() {
					@Override
					public void onYes() {
					}

					@Override
					public void onNO() {
					}
				}).show();
	}
}
