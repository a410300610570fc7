/*
 * Application object that starts the image loader and JPush and restores the logged-in user from a
 * serialized file named after the memid kept in preferences. The static user and instance are
 * shared by every screen, and an activity list lets a caller finish a group of screens at once.
 * Every server call is a static wrapper that hands an endpoint name and name/value pairs to post,
 * which joins the name onto SERVER, chooses the session or plain request, and reports the result
 * to an OnResultReturnListener through MAjaxCallback. keepLoginInfo and writeCachedUserInfo save a
 * login; logout undoes them.
 */
package com.meldarel.lm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.androidquery.AQuery;
import com.example.cloudcommunity.BuildConfig;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAQuery;
import com.meldarel.framework.MAjaxCallback;
import com.meldarel.framework.MAjaxCallback2;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.OnResultReturnListener2;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.model.AppInfoBean;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用全局对象: 登录用户, 待关闭的界面列表, 以及服务器的各个接口
 */
public class Global extends Application {

	/**
	 * Set in onCreate; getInstances and the static helpers that pass it as a Context work only
	 * after the Application has been created.
	 */
	private static Global instance;
	/** 当前登录用户, 未登录时为null */
	public static User user;
	/** 服务器根地址, 各接口名接在其后 */
	public static final String SERVER = BuildConfig.SERVER_ROOT;
	/**
	 * Holds references to every added activity until delAllActivityFromList finishes them.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Application.onCreate runs before any activity, so both are set up before the first
		// screen.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		// 恢复上次登录的用户
		String memid = SharedPreferencesUtils.readEmplno(this);
		// An empty saved memid means no login; a missing or unreadable cache file also leaves user
		// null.
		user = memid.length() > 0 ? readCachedUserInfo(memid) : null;
	}

	public static Global getInstances() {
		return instance;
	}

	public static User getUserInstance() {
		return user;
	}

	/**
	 * Changes only memory; pair it with writeCachedUserInfo for the user to survive a restart.
	 */
	public static void setUserInstance(User u) {
		user = u;
	}

	/**
	 * Saves mobile, password and memid to preferences; the User object itself is saved separately
	 * by writeCachedUserInfo.
	 */
	public static void keepLoginInfo(String mobile, String psd, String memid) {
		SharedPreferencesUtils.keepUser(instance, mobile);
		SharedPreferencesUtils.keepPwd(instance, psd);
		SharedPreferencesUtils.keepEmplno(instance, memid);
	}

	public static void writeCachedUserInfo(String memid, User u) {
		try {
			// Java-serializes the User into the app's files dir as user_ plus the memid, replacing
			// any earlier file; errors are only logged.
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
			// Any failure, a missing file or a class mismatch included, returns null instead of
			// throwing.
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
			// The mobile number stays saved; only memid and password are cleared, so the next
			// onCreate finds an empty memid and restores no user.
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
			// Finishes every registered activity, then clears the list so finished ones are
			// neither held nor finished again.
			a.finish();
		}
		activityList.clear();
	}

	/** 未安装康复应用时的提示, "确定"向服务器要下载地址, 保存后用浏览器打开 */
	public static void APPDialog(final Context context) {
		// onYes requests appinfo, stores the returned path and opens it with ACTION_VIEW; a fault,
		// error or missing data field leaves things as they were apart from a log.
		new AlertDialog(context, "请先安装健康管理应用", "确定", "取消",
				new MDialogListener() {
					@Override
					public void onYes() {
						appinfo(new AQuery(context), new OnResultReturnListener() {
							@Override
							public void onFault(int resultcode) {
							}

							@Override
							public void onError(MAppException e) {
							}

							@Override
							public void onComplete(JSONObject response) {
								try {
									AppInfoBean bean = JsonUtils.parse2Obj(response.getString("data"), AppInfoBean.class);
									SharedPreferencesUtils.keepAPPPATH(context, bean.getAPPPATH());
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getAPPPATH())));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

					@Override
					public void onNO() {
					}
				}).show();
	}

	/**
	 * 把name/value成对的参数以表单提交到 SERVER + name. session为true时由ajaxWithSession带上登录用户的guid和memid
	 */
	private static void post(boolean loading, boolean session, AQuery aq,
			String name, OnResultReturnListener l, Object... nameValues) {
		// Each call builds its own query and callback, so concurrent requests share nothing here;
		// the callback gets aq's context and the listener.
		MAQuery<JSONObject> q = new MAQuery<JSONObject>();
		MAjaxCallback<JSONObject> cb = new MAjaxCallback<JSONObject>(
				aq.getContext(), l);
		if (session) {
			q.ajaxWithSession(loading, aq, SERVER + name, params(nameValues),
					JSONObject.class, cb);
		} else {
			q.ajax(loading, aq, SERVER + name, params(nameValues),
					JSONObject.class, cb);
		}
	}

	private static HashMap<String, Object> params(Object... nameValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// nameValues must alternate name and value, with each name a String and the length even;
		// values stay Objects, so ints and Files pass through. A repeated name keeps its last
		// value: params("a", 1, "b", "x") gives {a=1, b=x}.
		for (int i = 0; i < nameValues.length; i += 2) {
			params.put((String) nameValues[i], nameValues[i + 1]);
		}
		return params;
	}

	// 账号: 登录, 注册, 验证码, 密码
	public static void login(AQuery aq, String psd, String mobile, OnResultReturnListener l) {
		post(true, false, aq, "login", l, "password", psd, "mobile", mobile);
	}

	public static void regist(AQuery aq, String psd, String mobile, String code, OnResultReturnListener l) {
		post(true, false, aq, "regist", l, "password", psd, "mobile", mobile, "code", code);
	}

	public static void checkmobile(AQuery aq, String mobile, String type, OnResultReturnListener l) {
		post(true, false, aq, "checkmobile", l, "mobile", mobile, "type", type);
	}

	public static void forgetpassword(AQuery aq, String newpsd, String mobile, String code, OnResultReturnListener l) {
		post(true, false, aq, "forgetpassword", l, "password", newpsd, "mobile", mobile, "code", code);
	}

	public static void changepassword(AQuery aq, String mobile, String code, String psd, OnResultReturnListener l) {
		// Unlike the other account calls, changepassword is sent with the session.
		post(true, true, aq, "changepassword", l, "mobile", mobile, "code", code, "password", psd);
	}

	// 选择城市和小区
	public static void arealist(AQuery aq, OnResultReturnListener l) {
		// arealist sends no fields beyond what the session path adds.
		post(true, true, aq, "arealist", l);
	}

	public static void communitylist(AQuery aq, String area, OnResultReturnListener l) {
		post(true, true, aq, "communitylist", l, "area", area);
	}

	public static void roomadd(AQuery aq, String communityguid, OnResultReturnListener l) {
		post(true, true, aq, "roomadd", l, "communityguid", communityguid);
	}

	// 住址及住址认证
	public static void roomlist(boolean isNeedLoading, AQuery aq, OnResultReturnListener l) {
		// Here and in the other isNeedLoading variants the caller decides whether the loading
		// dialog shows.
		post(isNeedLoading, true, aq, "roomlist", l);
	}

	public static void roomdefault(AQuery aq, String communityguid, String autroomguid, OnResultReturnListener l) {
		// roomdefault, roomdel and roommod all identify the address by communityguid plus
		// autroomguid; roommod also sends a roomguid.
		post(true, true, aq, "roomdefault", l, "communityguid", communityguid, "autroomguid", autroomguid);
	}

	public static void roomdel(AQuery aq, String communityguid, String autroomguid, OnResultReturnListener l) {
		post(true, true, aq, "roomdel", l, "communityguid", communityguid, "autroomguid", autroomguid);
	}

	/**
	 * The lookups chain by ID: buildinglist takes a communityguid, unitlist a buildingguid, and
	 * roomslist a buildingguid plus a unit.
	 */
	public static void buildinglist(AQuery aq, String communityguid, OnResultReturnListener l) {
		post(true, true, aq, "buildinglist", l, "communityguid", communityguid);
	}

	public static void unitlist(AQuery aq, String buildingguid, OnResultReturnListener l) {
		post(true, true, aq, "unitlist", l, "buildingguid", buildingguid);
	}

	public static void roomslist(AQuery aq, String buildingguid, String unit, OnResultReturnListener l) {
		post(true, true, aq, "roomslist", l, "buildingguid", buildingguid, "unit", unit);
	}

	public static void roommod(AQuery aq, String communityguid, String roomguid, String autroomguid, OnResultReturnListener l) {
		post(true, true, aq, "roommod", l, "communityguid", communityguid, "roomguid", roomguid, "autroomguid", autroomguid);
	}

	public static void authentel(AQuery aq, String telhidden, String autroomguid, OnResultReturnListener l) {
		// authentel sends telhidden with only the autroomguid, no communityguid, unlike the other
		// authentication calls.
		post(true, true, aq, "authentel", l, "telhidden", telhidden, "autroomguid", autroomguid);
	}

	public static void authenbyowner(AQuery aq, String communityguid, String autroomguid, String mobilecode, OnResultReturnListener l) {
		post(true, true, aq, "authenbyowner", l, "communityguid", communityguid, "autroomguid", autroomguid, "mobilecode", mobilecode);
	}

	/** 上传图片, file以multipart提交, 带上登录用户的guid和memid */
	public static void uploadPic(AQuery aq, String type, String imagename, File file, OnResultReturnListener2 l) {
		// Goes through plain ajax, not the session path, and adds guid and memid itself from user,
		// so user must be non-null; file is passed as a File value and the reply is read as a
		// String through MAjaxCallback2.
		new MAQuery<String>().ajax(true, aq, SERVER + "uploadPic",
				params("type", type, "imagename", imagename, "file", file, "guid", user.getGuid(), "memid", user.getMemid()),
				String.class, new MAjaxCallback2(l));
	}

	public static void authenbypic(AQuery aq, String communityguid, String autroomguid, String imagename, OnResultReturnListener l) {
		// authenbypic sends only the image name, not the file itself.
		post(true, true, aq, "authenbypic", l, "communityguid", communityguid, "autroomguid", autroomguid, "imagename", imagename);
	}

	// 公告, 新闻, 广告, 消息, 热线和网页
	/** 不显示加载框: 启动页在子线程里调用 */
	public static void searchactivity(AQuery aq, String communityguid, String type, OnResultReturnListener l) {
		post(false, true, aq, "searchactivity", l, "communityguid", communityguid, "type", type);
	}

	public static void activitydetail(AQuery aq, String camid, OnResultReturnListener l) {
		// activitydetail, newsdetail and noticedetail all send only camid.
		post(true, true, aq, "activitydetail", l, "camid", camid);
	}

	public static void searchnews(boolean isNeedLoading, AQuery aq, String communityguid, OnResultReturnListener l) {
		post(isNeedLoading, true, aq, "searchnews", l, "communityguid", communityguid);
	}

	public static void newsdetail(AQuery aq, String camid, OnResultReturnListener l) {
		post(true, true, aq, "newsdetail", l, "camid", camid);
	}

	/** 系统公告 */
	public static void noticelist(boolean isNeedLoading, AQuery aq, OnResultReturnListener l) {
		post(isNeedLoading, true, aq, "noticelist", l);
	}

	/** 推送通知设置 */
	public static void noticelist(AQuery aq, OnResultReturnListener l) {
		// Same endpoint as the overload without type, told apart only by type=jpush and by always
		// showing the loading dialog.
		post(true, true, aq, "noticelist", l, "type", "jpush");
	}

	public static void noticedetail(AQuery aq, String camid, OnResultReturnListener l) {
		post(true, true, aq, "noticedetail", l, "camid", camid);
	}

	/**
	 * list goes out as a single string; its format is up to the caller.
	 */
	public static void noticesave(AQuery aq, String list, OnResultReturnListener l) {
		post(true, true, aq, "noticesave", l, "list", list);
	}

	public static void getSystemMessageList(boolean isNeedLoading, AQuery aq, String communityguid, OnResultReturnListener l) {
		post(isNeedLoading, true, aq, "getSystemMessageList", l, "communityguid", communityguid);
	}

	public static void msgdetail(AQuery aq, String msgid, String communityguid, OnResultReturnListener l) {
		// Sends the message id with a communityguid, the same field MainActivity fills from
		// readXiaoquID when listing messages.
		post(true, true, aq, "msgdetail", l, "msgid", msgid, "communityguid", communityguid);
	}

	public static void hotline(boolean isNeedLoading, AQuery aq, String type, String communityguid, OnResultReturnListener l) {
		post(isNeedLoading, true, aq, "hotline", l, "type", type, "communityguid", communityguid);
	}

	public static void pagelogin(AQuery aq, String page, OnResultReturnListener l) {
		post(true, true, aq, "pagelogin", l, "page", page);
	}

	public static void pagecommon(AQuery aq, String page, OnResultReturnListener l) {
		// pagecommon is the only page call sent without the session.
		post(true, false, aq, "pagecommon", l, "page", page);
	}

	public static void pagelogins(AQuery aq, String page, OnResultReturnListener l) {
		post(true, true, aq, "pagelogins", l, "page", page);
	}

	public static void pageloginss(AQuery aq, String page, String homeserviceid, OnResultReturnListener l) {
		post(true, true, aq, "pageloginss", l, "page", page, "homeserviceid", homeserviceid);
	}

	public static void GetCommunityLinkWeb(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "GetCommunityLinkWeb", l);
	}

	// 物业缴费和收银台
	public static void getpropertylist(AQuery aq, String autroomguid, OnResultReturnListener l) {
		// Property calls key first on autroomguid and chargename, then on chargeids with ifpoint,
		// then on docno.
		post(true, true, aq, "getpropertylist", l, "autroomguid", autroomguid);
	}

	public static void getpropertyinfo(AQuery aq, String chargename, String autroomguid, OnResultReturnListener l) {
		post(true, true, aq, "getpropertyinfo", l, "chargename", chargename, "autroomguid", autroomguid);
	}

	public static void getpropertyyear(AQuery aq, String chargename, String autroomguid, OnResultReturnListener l) {
		post(true, true, aq, "getpropertyyear", l, "chargename", chargename, "autroomguid", autroomguid);
	}

	public static void getpropertymoney(AQuery aq, String chargeids, String ifpoint, OnResultReturnListener l) {
		post(true, true, aq, "getpropertymoney", l, "chargeids", chargeids, "ifpoint", ifpoint);
	}

	public static void getpropertymakeorder(AQuery aq, String chargeids, String ifpoint, String remark, OnResultReturnListener l) {
		// Sends the same chargeids and ifpoint as getpropertymoney, plus a remark.
		post(true, true, aq, "getpropertymakeorder", l, "chargeids", chargeids, "ifpoint", ifpoint, "remark", remark);
	}

	public static void getpropertypayment(AQuery aq, String ifonline, String docno, OnResultReturnListener l) {
		post(true, true, aq, "getpropertypayment", l, "ifonline", ifonline, "docno", docno);
	}

	public static void getpropertypaycheck(AQuery aq, String payment, String docno, String ifbalance, OnResultReturnListener l) {
		post(true, true, aq, "getpropertypaycheck", l, "payment", payment, "docno", docno, "ifbalance", ifbalance);
	}

	public static void getpropertytopay(AQuery aq, String docno, String password, OnResultReturnListener l) {
		post(true, true, aq, "getpropertytopay", l, "docno", docno, "password", password);
	}

	public static void chargeslist(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "chargeslist", l);
	}

	public static void chargessave(AQuery aq, String emplnochargeids, OnResultReturnListener l) {
		post(true, true, aq, "chargessave", l, "emplnochargeids", emplnochargeids);
	}

	// 报修
	public static void bxtype(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "bxtype", l);
	}

	/** 上传报修图片, file以multipart提交 */
	public static void uploadPics(AQuery aq, String imagename, File file, OnResultReturnListener2 l) {
		// Unlike uploadPic, this goes through ajaxString and adds neither guid nor memid, so it
		// does not read user.
		new MAQuery<String>().ajaxString(true, aq, SERVER + "uploadPics",
				params("imagename", imagename, "file", file), String.class,
				new MAjaxCallback2(l));
	}

	public static void bxstepone(AQuery aq, String bxtype, String putdesc, String images, OnResultReturnListener l) {
		// images goes as a single string; the per-file upload is uploadPics.
		post(true, true, aq, "bxstepone", l, "bxtype", bxtype, "putdesc", putdesc, "images", images);
	}

	public static void doclist(boolean isNeedLoading, AQuery aq, String txcode, int type, String extra, OnResultReturnListener l) {
		// type is an int, which params keeps as an Integer value in the map.
		post(isNeedLoading, true, aq, "doclist", l, "txcode", txcode, "type", type, "extra", extra);
	}

	public static void fixCommit3(AQuery aq, int grade, String docno, String workuser, OnResultReturnListener l) {
		// grade is likewise sent as an int.
		post(true, true, aq, "fixCommit3", l, "grade", grade, "docno", docno, "workuser", workuser);
	}

	// 商城, 购物车, 收藏, 订单
	public static void shoplist(AQuery aq, OnResultReturnListener l) {
		// In the shop calls the cart ones key items by parent and send num as a string, while
		// shopcarlist and shopcarclean work per shop.
		post(true, true, aq, "shoplist", l);
	}

	public static void parttype(AQuery aq, String shop, OnResultReturnListener l) {
		post(true, true, aq, "parttype", l, "shop", shop);
	}

	public static void partlist(AQuery aq, String shop, String parttype, String parentname, OnResultReturnListener l) {
		post(true, true, aq, "partlist", l, "shop", shop, "parttype", parttype, "parentname", parentname);
	}

	public static void partdetail(AQuery aq, String id, OnResultReturnListener l) {
		post(true, true, aq, "partdetail", l, "id", id);
	}

	public static void favoriteadd(AQuery aq, String id, OnResultReturnListener l) {
		post(true, true, aq, "favoriteadd", l, "id", id);
	}

	public static void favoritedel(AQuery aq, String id, OnResultReturnListener l) {
		post(true, true, aq, "favoritedel", l, "id", id);
	}

	public static void favoritelist(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "favoritelist", l);
	}

	public static void shopcaradd(AQuery aq, String parent, String num, OnResultReturnListener l) {
		post(true, true, aq, "shopcaradd", l, "parent", parent, "num", num);
	}

	public static void shopcarlist(AQuery aq, String shop, OnResultReturnListener l) {
		post(true, true, aq, "shopcarlist", l, "shop", shop);
	}

	public static void shopcarupd(AQuery aq, String parent, String num, OnResultReturnListener l) {
		post(true, true, aq, "shopcarupd", l, "parent", parent, "num", num);
	}

	public static void shopcardel(AQuery aq, String parent, OnResultReturnListener l) {
		post(true, true, aq, "shopcardel", l, "parent", parent);
	}

	public static void shopcarclean(AQuery aq, String shop, OnResultReturnListener l) {
		post(true, true, aq, "shopcarclean", l, "shop", shop);
	}

	public static void timelimitsalelist(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "timelimitsalelist", l);
	}

	public static void shopinfo(AQuery aq, String shop, OnResultReturnListener l) {
		post(true, true, aq, "shopinfo", l, "shop", shop);
	}

	public static void shopaddresslist(AQuery aq, String shop, OnResultReturnListener l) {
		post(true, true, aq, "shopaddresslist", l, "shop", shop);
	}

	/**
	 * shopamtinfo and makesureord both take goods and shipmet; makesureord adds the address, note,
	 * payment and money.
	 */
	public static void shopamtinfo(AQuery aq, String goods, String shipmet, OnResultReturnListener l) {
		post(true, true, aq, "shopamtinfo", l, "goods", goods, "shipmet", shipmet);
	}

	public static void makesureord(AQuery aq, String autroomguid, String bz, String goods, String shipmet, String payment, String money, OnResultReturnListener l) {
		post(true, true, aq, "makesureord", l, "autroomguid", autroomguid, "bz", bz, "goods", goods, "shipmet", shipmet, "payment", payment, "money", money);
	}

	public static void myorder(boolean isNeedLoading, AQuery aq, String shop, String docno, String shopatt, OnResultReturnListener l) {
		// myorder filters by shop, docno and shopatt, and lets the caller skip the loading dialog.
		post(isNeedLoading, true, aq, "myorder", l, "shop", shop, "docno", docno, "shopatt", shopatt);
	}

	public static void docnodelete(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "docnodelete", l, "docno", docno);
	}

	public static void docnocancel(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "docnocancel", l, "docno", docno);
	}

	public static void docnoarrive(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "docnoarrive", l, "docno", docno);
	}

	public static void docnoappraisedo(AQuery aq, String orderno, String star, String starmark, OnResultReturnListener l) {
		// Appraisal sends orderno rather than docno, with star and starmark as strings.
		post(true, true, aq, "docnoappraisedo", l, "orderno", orderno, "star", star, "starmark", starmark);
	}

	public static void commonexpositorylists(AQuery aq, String method, String orderno, OnResultReturnListener l) {
		post(true, true, aq, "commonexpositorylists", l, "method", method, "orderno", orderno);
	}

	public static void shopappraiselist(boolean isNeedLoading, AQuery aq, String shop, OnResultReturnListener l) {
		post(isNeedLoading, true, aq, "shopappraiselist", l, "shop", shop);
	}

	public static void payment(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "payment", l, "docno", docno);
	}

	/** 商城订单支付 */
	public static void paycheck(AQuery aq, String docno, String money, String payment, String ifbalance, OnResultReturnListener l) {
		post(true, true, aq, "paycheck", l, "docno", docno, "money", money, "payment", payment, "ifbalance", ifbalance);
	}

	/** 充值订单支付 */
	public static void paycheck(AQuery aq, String docno, String payment, OnResultReturnListener l) {
		// Both paycheck overloads hit the same endpoint; the recharge one omits money and
		// ifbalance.
		post(true, true, aq, "paycheck", l, "docno", docno, "payment", payment);
	}

	public static void shopbalancepay(AQuery aq, String password, String docno, OnResultReturnListener l) {
		// Sends password and docno, the same two fields as getpropertytopay and chargestopay in
		// the property and home flows.
		post(true, true, aq, "shopbalancepay", l, "password", password, "docno", docno);
	}

	// 周边商家和小店
	public static void aroundclassone(AQuery aq, OnResultReturnListener l) {
		// aroundclasstwo takes an aroundclassone value, and aroundshoplist combines both class
		// levels with smlclass and intelligen.
		post(true, true, aq, "aroundclassone", l);
	}

	public static void aroundclasstwo(AQuery aq, String aroundclassone, OnResultReturnListener l) {
		post(true, true, aq, "aroundclasstwo", l, "aroundclassone", aroundclassone);
	}

	public static void intelligenorder(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "intelligenorder", l);
	}

	public static void aroundshoplist(AQuery aq, String smlclass, String bigclass, String aroundclasstwo, String intelligen, OnResultReturnListener l) {
		post(true, true, aq, "aroundshoplist", l, "smlclass", smlclass, "bigclass", bigclass, "aroundclasstwo", aroundclasstwo, "intelligen", intelligen);
	}

	public static void shopclasslist(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "shopclasslist", l);
	}

	public static void aroundshop(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "aroundshop", l);
	}

	// 家政服务
	public static void homelist(AQuery aq, OnResultReturnListener l) {
		// The home service calls key on homeserviceid, then homebigclassid, then docno for the
		// order actions.
		post(true, true, aq, "homelist", l);
	}

	public static void homebiglist(AQuery aq, String autroomguid, String homeserviceid, OnResultReturnListener l) {
		post(true, true, aq, "homebiglist", l, "autroomguid", autroomguid, "homeserviceid", homeserviceid);
	}

	public static void homesmalllist(AQuery aq, String homebigclassid, OnResultReturnListener l) {
		post(true, true, aq, "homesmalllist", l, "homebigclassid", homebigclassid);
	}

	public static void servicetime(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "servicetime", l);
	}

	public static void chargesinfo(AQuery aq, String autroomguid, String goods, String ifpoint, OnResultReturnListener l) {
		post(true, true, aq, "chargesinfo", l, "autroomguid", autroomguid, "goods", goods, "ifpoint", ifpoint);
	}

	/** 家政预约下单 */
	public static void makeorder(AQuery aq, String autroomguid, String goods, String ifpoint, String remark, String servicetime, OnResultReturnListener l) {
		post(true, true, aq, "makeorder", l, "autroomguid", autroomguid, "goods", goods, "ifpoint", ifpoint, "remark", remark, "servicetime", servicetime);
	}

	/** 余额充值下单 */
	public static void makeorder(AQuery aq, String money, OnResultReturnListener l) {
		// Same makeorder endpoint as the booking overload, sending only money.
		post(true, true, aq, "makeorder", l, "money", money);
	}

	public static void homeorder(boolean isNeedLoading, AQuery aq, String docno, OnResultReturnListener l) {
		post(isNeedLoading, true, aq, "homeorder", l, "docno", docno);
	}

	/**
	 * These Home-prefixed order actions mirror docnodelete, docnocancel and docnoarrive, each
	 * sending just docno.
	 */
	public static void Homedocnodelete(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "Homedocnodelete", l, "docno", docno);
	}

	public static void Homedocnocancel(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "Homedocnocancel", l, "docno", docno);
	}

	public static void Homedocnoarrive(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "Homedocnoarrive", l, "docno", docno);
	}

	public static void chargespayment(AQuery aq, String docno, OnResultReturnListener l) {
		post(true, true, aq, "chargespayment", l, "docno", docno);
	}

	public static void chargespaycheck(AQuery aq, String docno, String payment, String ifbalance, OnResultReturnListener l) {
		// Mirrors the shop paycheck without money: docno, payment and ifbalance.
		post(true, true, aq, "chargespaycheck", l, "docno", docno, "payment", payment, "ifbalance", ifbalance);
	}

	public static void chargestopay(AQuery aq, String docno, String password, OnResultReturnListener l) {
		post(true, true, aq, "chargestopay", l, "docno", docno, "password", password);
	}

	// 余额
	public static void yue(AQuery aq, OnResultReturnListener l) {
		// yue sends nothing beyond what the session path adds.
		post(true, true, aq, "yue", l);
	}

	// 健康自测和疫苗
	public static void getBodyList(AQuery aq, String sex, OnResultReturnListener l) {
		// The self-check calls narrow step by step: sex, then bodypart, then symptom, each sent
		// along with the earlier ones.
		post(true, true, aq, "getBodyList", l, "sex", sex);
	}

	public static void getBodyList2(AQuery aq, String sex, String bodypart, OnResultReturnListener l) {
		post(true, true, aq, "getBodyList2", l, "sex", sex, "bodypart", bodypart);
	}

	public static void getDisease(AQuery aq, String sex, String bodypart, String symptom, OnResultReturnListener l) {
		post(true, true, aq, "getDisease", l, "sex", sex, "bodypart", bodypart, "symptom", symptom);
	}

	public static void getDiseaseDetail(AQuery aq, String disease, OnResultReturnListener l) {
		post(true, true, aq, "getDiseaseDetail", l, "disease", disease);
	}

	public static void getWebURL(AQuery aq, String query, OnResultReturnListener l) {
		post(true, true, aq, "getWebURL", l, "query", query);
	}

	public static void vaccine(AQuery aq, String birthday, String name, String flag, OnResultReturnListener l) {
		post(true, true, aq, "vaccine", l, "birthday", birthday, "name", name, "flag", flag);
	}

	public static void vaccineRemind(AQuery aq, String vaccinedate, String vaccinename, OnResultReturnListener l) {
		// Sends a date and name pair, the same two fields a Vaccine record shows in
		// VaccineAdapter.
		post(true, true, aq, "vaccineRemind", l, "vaccinedate", vaccinedate, "vaccinename", vaccinename);
	}

	// 管家, 点评, 意见反馈
	public static void privatewaiter(AQuery aq, String buildingguid, OnResultReturnListener l) {
		post(true, true, aq, "privatewaiter", l, "buildingguid", buildingguid);
	}

	public static void discusslist(boolean isNeedLoading, AQuery aq, String buildingguid, OnResultReturnListener l) {
		// discusslist is keyed by buildingguid like privatewaiter, and lets the caller skip the
		// loading dialog.
		post(isNeedLoading, true, aq, "discusslist", l, "buildingguid", buildingguid);
	}

	public static void todiscuss(AQuery aq, String starmark, String star, OnResultReturnListener l) {
		// todiscuss sends only starmark and star; the remaining fields come from the session path.
		post(true, true, aq, "todiscuss", l, "starmark", starmark, "star", star);
	}

	/**
	 * commonexpositorylist and commonexpositorylists differ only in endpoint name; both send
	 * method and orderno.
	 */
	public static void commonexpositorylist(AQuery aq, String method, String orderno, OnResultReturnListener l) {
		post(true, true, aq, "commonexpositorylist", l, "method", method, "orderno", orderno);
	}

	public static void suggestion(AQuery aq, String content, OnResultReturnListener l) {
		post(true, true, aq, "suggestion", l, "content", content);
	}

	// 邀请好友, 健康管理应用的下载地址
	public static void invitefriend(AQuery aq, OnResultReturnListener l) {
		post(true, true, aq, "invitefriend", l);
	}

	public static void appinfo(AQuery aq, OnResultReturnListener l) {
		// Sent through the plain path, so APPDialog can call it with a fresh AQuery built from any
		// context.
		post(true, false, aq, "appinfo", l);
	}
}
