// The stand-in for the app's backend: its state (seeded from data.json) and the answer to every call.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/** The server's state: the seed data and what the members change. Every call answers from it. */
class Store {

	/** Calls answered without a session (the others answer result -2 for a missing or unknown guid). */
	private static final Set<String> PUBLIC = new HashSet<String>(Arrays.asList("login", "regist",
			"checkmobile", "forgetpassword", "pagecommon", "arealist", "communitylist", "searchactivity",
			"uploadPic", "uploadPics", "appinfo"));
	private static final List<String> CODE_TYPES = Arrays.asList("regist", "forgetpassword",
			"changepassword", "authentication");

	private final String root;
	private final JsonObject seed;
	private final JsonArray members, bindings, goods, shopreviews, butlerreviews;
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final List<JsonObject> repairs = new ArrayList<JsonObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int seq = 1000;

	Store(String dataText, String root) {
		this.root = root;
		seed = JsonParser.parseString(dataText.replace("{root}", root)).getAsJsonObject();
		members = seed.getAsJsonArray("members");
		bindings = seed.getAsJsonArray("bindings");
		goods = seed.getAsJsonArray("goods");
		shopreviews = seed.getAsJsonArray("shopreviews");
		butlerreviews = seed.getAsJsonArray("butlerreviews");
		for (JsonElement e : members) {
			JsonObject m = e.getAsJsonObject();
			prepareMember(m);
		}
	}

	private void prepareMember(JsonObject m) {
		if (!m.has("balance")) m.addProperty("balance", 0);
		if (!m.has("cloudpoint")) m.addProperty("cloudpoint", 0);
		m.addProperty("pointsday", "");
		m.addProperty("pointsused", 0);
		m.add("pushoff", new JsonArray());
		m.add("entrusted", new JsonArray());
		m.add("favorites", new JsonArray());
		m.add("cart", new JsonObject());
		m.add("read", new JsonArray());
	}

	// ---------------------------------------------------------------- dispatch

	synchronized JsonObject call(String name, Map<String, String> p, String uploadName, byte[] upload) {
		JsonObject me = null;
		String guid = p.get("guid");
		if (guid != null && sessions.containsKey(guid)) me = member(sessions.get(guid));
		if (me == null && !PUBLIC.contains(name)) {
			return answer(-2, "登录已失效,请重新登录");
		}
		String type = v(p, "type");
		switch (name) {
		// 账号
		case "login": return login(v(p, "mobile"), v(p, "password"));
		case "regist": return regist(v(p, "mobile"), v(p, "password"), v(p, "code"));
		case "checkmobile": return checkmobile(v(p, "mobile"), type);
		case "forgetpassword": return forgetpassword(v(p, "mobile"), v(p, "password"), v(p, "code"));
		case "changepassword": return changepassword(me, v(p, "mobile"), v(p, "password"), v(p, "code"));
		case "invitefriend": return invitefriend(me);
		case "appinfo": return data(seed.getAsJsonObject("appinfo"));
		// 城市小区
		case "arealist": return data(areas());
		case "communitylist": return data(communities(v(p, "area")));
		case "roomadd": return roomadd(me, v(p, "communityguid"));
		// 住址
		case "roomlist": return data(roomlist(me));
		case "roomdefault": return roomdefault(me, v(p, "autroomguid"));
		case "roomdel": return roomdel(me, v(p, "autroomguid"));
		case "buildinglist": return data(select(arr("buildings"), "communityguid", v(p, "communityguid"), "building", "buildingguid"));
		case "unitlist": return data(units(v(p, "buildingguid")));
		case "roomslist": return data(rooms(v(p, "buildingguid"), v(p, "unit")));
		case "roommod": return roommod(me, v(p, "autroomguid"), v(p, "roomguid"));
		case "authentel": return authentel(me, v(p, "autroomguid"), v(p, "telhidden"));
		case "authenbyowner": return authenbyowner(me, v(p, "autroomguid"), v(p, "mobilecode"));
		case "uploadPic": return upload(me, type, v(p, "imagename"), uploadName, upload);
		case "uploadPics": return upload(me, "repair", v(p, "imagename"), uploadName, upload);
		case "authenbypic": return authenbypic(me, v(p, "autroomguid"), v(p, "imagename"));
		// 公告新闻广告消息
		case "searchactivity": return data(ads(v(p, "communityguid"), type));
		case "activitydetail": return detail("ads", "id", "page/activity/", v(p, "camid"));
		case "searchnews": return data(news(v(p, "communityguid")));
		case "newsdetail": return detail("news", "id", "page/news/", v(p, "camid"));
		case "noticelist": return "jpush".equals(type) ? pushsettings(me) : data(notices());
		case "noticedetail": return detail("notices", "sysid", "page/notice/", v(p, "camid"));
		case "noticesave": return keep(me, "pushoff", "pushsettings", "jpushset", v(p, "list"), "保存成功");
		case "getSystemMessageList": return data(messages(me, v(p, "communityguid")));
		case "msgdetail": return msgdetail(me, v(p, "msgid"));
		case "hotline": return data(hotlines(type, v(p, "communityguid")));
		case "pagelogin": return page(guid, v(p, "page"), "");
		case "pagecommon": return page(null, v(p, "page"), "");
		case "pagelogins": { JsonObject sh = find("shops", "shopaddress", v(p, "page")); return sh == null ? answer(0, "内容不存在") : url("page/shop", "shop=" + s(sh, "shop")); }
		case "pageloginss": return page(guid, v(p, "page"), v(p, "homeserviceid"));
		case "GetCommunityLinkWeb": return linkweb(me);
		// 物业缴费
		case "getpropertylist": return getpropertylist(me, v(p, "autroomguid"));
		case "getpropertyinfo": return getpropertyinfo(me, v(p, "chargename"));
		case "getpropertyyear": return getpropertyyear(me, v(p, "chargename"), v(p, "autroomguid"));
		case "getpropertymoney": return data(propertymoney(me, p.get("chargeids"), v(p, "ifpoint")));
		case "getpropertymakeorder": return getpropertymakeorder(me, p.get("chargeids"), v(p, "ifpoint"), v(p, "remark"));
		case "getpropertypayment": return payways(me, v(p, "ifonline"));
		case "getpropertypaycheck": return paycheck(me, "property", v(p, "docno"), v(p, "payment"), v(p, "ifbalance"));
		case "getpropertytopay": return balancepay(me, "property", v(p, "docno"), v(p, "password"));
		case "chargeslist": return chargeslist(me);
		case "chargessave": return keep(me, "entrusted", "entrusted", "emplnochargeid", v(p, "emplnochargeids"), "设置成功");
		// 报修
		case "bxtype": return withArray(answer(1, "成功"), "array", arr("repairtypes"));
		case "bxstepone": return bxstepone(me, v(p, "bxtype"), v(p, "putdesc"), v(p, "images"));
		case "doclist": return doclist(me, v(p, "type"), v(p, "extra"));
		case "fixCommit3": return fixCommit3(me, v(p, "docno"), v(p, "grade"));
		// 商城
		case "shoplist": return data(shoplist());
		case "parttype": return data(select(arr("parttypes"), "shop", v(p, "shop"), "parttype", "parttypename", "shop"));
		case "partlist": return data(partlist(v(p, "shop"), v(p, "parttype"), v(p, "parentname")));
		case "partdetail": return partdetail(me, v(p, "id"));
		case "favoriteadd": return favorite(me, v(p, "id"), true);
		case "favoritedel": return favorite(me, v(p, "id"), false);
		case "favoritelist": return data(favoritelist(me));
		case "shopcaradd": return shopcaradd(me, v(p, "parent"), v(p, "num"));
		case "shopcarlist": return shopcarlist(me, v(p, "shop"));
		case "shopcarupd": return shopcarupd(me, v(p, "parent"), v(p, "num"));
		case "shopcardel": return shopcardel(me, v(p, "parent"));
		case "shopcarclean": return shopcarclean(me, v(p, "shop"));
		case "timelimitsalelist": return data(timelimitsale());
		case "shopinfo": return shopinfo(v(p, "shop"));
		case "shopaddresslist": return data(shopaddresslist(me));
		case "shopamtinfo": return shopamtinfo(v(p, "goods"), v(p, "shipmet"));
		case "makesureord": return makesureord(me, p);
		case "myorder": return data(myorder(me, v(p, "shop"), v(p, "docno"), v(p, "shopatt")));
		case "docnodelete": return orderAction(me, "shop", v(p, "docno"), "docnodelete");
		case "docnocancel": return orderAction(me, "shop", v(p, "docno"), "docnocancel");
		case "docnoarrive": return orderAction(me, "shop", v(p, "docno"), "docnoarrive");
		case "docnoappraisedo": return appraise(me, v(p, "orderno"), v(p, "star"), v(p, "starmark"));
		case "commonexpositorylist": return data(arr("phrases"));
		// method: commonexpositorylist (常用评语) 或 docnoappraisesearch (查看评价)
		case "commonexpositorylists": return "docnoappraisesearch".equals(v(p, "method")) ? appraisal(me, v(p, "orderno")) : data(arr("phrases"));
		case "shopappraiselist": return data(shopappraiselist(v(p, "shop")));
		case "payment": return payways(me, "Y");
		case "paycheck": return paycheck(me, null, v(p, "docno"), v(p, "payment"), v(p, "ifbalance"));
		case "shopbalancepay": return balancepay(me, "shop", v(p, "docno"), v(p, "password"));
		// 周边商家
		case "aroundclassone": return data(arr("aroundclassone"));
		case "aroundclasstwo": return data(select(arr("aroundclasstwo"), "aroundclassone", v(p, "aroundclassone"), "aroundclasstwo", "aroundclasstwoname", "aroundclassone"));
		case "intelligenorder": return data(arr("intelligen"));
		case "aroundshoplist": return data(aroundshoplist(v(p, "smlclass"), v(p, "bigclass"), v(p, "aroundclasstwo"), v(p, "intelligen")));
		case "shopclasslist": return data(arr("shopclasses"));
		case "aroundshop": return data(arr("aroundshops"));
		// 家政
		case "homelist": return data(arr("homeservices"));
		case "homebiglist": return homebiglist(v(p, "homeserviceid"));
		case "homesmalllist": return data(homesmall(v(p, "homebigclassid")));
		case "servicetime": return servicetime();
		case "chargesinfo": return chargesinfo(me, v(p, "goods"), v(p, "ifpoint"));
		case "makeorder": return p.containsKey("goods")
				? homeorder(me, v(p, "autroomguid"), v(p, "goods"), v(p, "ifpoint"), v(p, "remark"), v(p, "servicetime"))
				: topuporder(me, v(p, "money"));
		case "homeorder": return data(homeorders(me, v(p, "docno")));
		case "Homedocnodelete": return orderAction(me, "home", v(p, "docno"), "docnodelete");
		case "Homedocnocancel": return orderAction(me, "home", v(p, "docno"), "docnocancel");
		case "Homedocnoarrive": return orderAction(me, "home", v(p, "docno"), "docnoarrive");
		case "chargespayment": return payways(me, "Y");
		case "chargespaycheck": return paycheck(me, "home", v(p, "docno"), v(p, "payment"), v(p, "ifbalance"));
		case "chargestopay": return balancepay(me, "home", v(p, "docno"), v(p, "password"));
		case "yue": return payways(me, "Y");
		// 健康
		case "getBodyList": return data(bodyparts(v(p, "sex")));
		case "getBodyList2": return data(select(arr("symptoms"), "bodypart", bodypart(v(p, "bodypart")), "symptom", "symptomname", "bodypart"));
		case "getDisease": return data(diseases(v(p, "sex"), v(p, "symptom")));
		case "getDiseaseDetail": return diseaseDetail(v(p, "disease"));
		case "getWebURL": return page(null, v(p, "query"), "");
		case "vaccine": return data(vaccines(v(p, "birthday"), v(p, "name"), v(p, "flag")));
		case "vaccineRemind": return vaccineRemind(v(p, "vaccinedate"), v(p, "vaccinename"));
		// 管家, 评价, 反馈
		case "privatewaiter": return privatewaiter(v(p, "buildingguid"));
		case "discusslist": return data(discusslist(v(p, "buildingguid")));
		case "todiscuss": return todiscuss(me, v(p, "star"), v(p, "starmark"));
		case "suggestion": return suggestion(v(p, "content"));
		default: return answer(0, "未知接口: " + name);
		}
	}

	// ---------------------------------------------------------------- account

	private JsonObject login(String mobile, String password) {
		JsonObject m = memberByMobile(mobile);
		if (m == null) return code(2, "该手机号尚未注册", -1);
		if (!s(m, "password").equals(password)) return code(2, "密码错误", 0);
		String guid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(guid, s(m, "memid"));
		JsonObject u = new JsonObject();
		for (String k : new String[] { "memid", "mobilephone", "iconimageurl" })
			u.addProperty(k, s(m, k));
		u.addProperty("imageurl", root + "qrcode/" + s(m, "memid"));
		u.addProperty("guid", guid);
		JsonObject b = defaultBinding(m);
		JsonObject view = b == null ? null : bindingView(b);
		for (String k : new String[] { "communityguid", "communityname", "areaname", "building", "unit", "room",
				"buildingguid", "autroomguid", "friendcomguid" })
			u.addProperty(k, view == null ? "" : s(view, k));
		u.addProperty("city", view == null ? "" : s(view, "area"));
		u.addProperty("cityname", view == null ? "" : s(view, "areaname"));
		u.addProperty("authenstate", view == null ? "0" : String.valueOf(view.get("authenstate").getAsInt()));
		return data(u);
	}

	private JsonObject regist(String mobile, String password, String code) {
		if (!mobile.matches("\\d{11}")) return answer(0, "手机号码格式不正确");
		if (memberByMobile(mobile) != null) return answer(0, "该手机号已注册");
		if (password.length() < 6 || password.length() > 18) return answer(0, "密码应为6-18位");
		if (!takeCode(mobile, "regist", code)) return answer(0, "验证码错误");
		JsonObject m = new JsonObject();
		m.addProperty("memid", "U" + (++seq));
		m.addProperty("mobilephone", mobile);
		m.addProperty("password", password);
		m.addProperty("iconimageurl", root + "img/avatar_new.png");
		prepareMember(m);
		members.add(m);
		return code(1, "注册成功", 1);
	}

	private JsonObject checkmobile(String mobile, String type) {
		if (!CODE_TYPES.contains(type)) return code(1, "验证码类型错误", -1);
		if (!mobile.matches("\\d{11}")) return code(1, "手机号码位数不正确", -2);
		JsonObject m = memberByMobile(mobile);
		if ("regist".equals(type) && m != null) return code(1, "该手机号已注册", -3);
		if (("forgetpassword".equals(type) || "changepassword".equals(type)) && m == null)
			return code(1, "该手机号尚未注册", -4);
		String c = String.valueOf(1000 + random.nextInt(9000));
		codes.put(mobile + "|" + type, c);
		// 短信网关的替身: 验证码打印在控制台
		System.out.println("[stand-in SMS] " + mobile + " (" + type + "): " + c);
		return code(1, "验证码已发送", 1);
	}

	/** The code last sent for (mobile, type); public for tests that stand in for the member's phone. */
	synchronized String lastCode(String mobile, String type) {
		return codes.get(mobile + "|" + type);
	}

	private boolean takeCode(String mobile, String type, String code) {
		String c = codes.get(mobile + "|" + type);
		if (c == null || !c.equals(code)) return false;
		codes.remove(mobile + "|" + type);
		return true;
	}

	private JsonObject forgetpassword(String mobile, String password, String code) {
		JsonObject m = memberByMobile(mobile);
		if (m == null) return code(1, "该手机号尚未注册", -4);
		if (password.length() < 6 || password.length() > 18) return answer(0, "密码应为6-18位");
		if (!takeCode(mobile, "forgetpassword", code)) return answer(0, "验证码错误");
		m.addProperty("password", password);
		dropSessions(s(m, "memid"));
		return code(1, "密码已重置", 1);
	}

	private JsonObject changepassword(JsonObject me, String mobile, String password, String code) {
		JsonObject m = memberByMobile(mobile);
		if (m == null) return code(1, "该手机号尚未注册", -4);
		if (m != me) return answer(0, "只能修改本人账号的密码");
		if (password.length() < 6 || password.length() > 18) return answer(0, "密码应为6-18位");
		if (!takeCode(mobile, "changepassword", code)) return answer(0, "验证码错误");
		m.addProperty("password", password);
		return code(1, "密码修改成功", 1);
	}

	private void dropSessions(String memid) {
		sessions.values().removeAll(Collections.singleton(memid));
	}

	/** The member's invitation link (the invitation page with the member's id), or null for no such member. */
	synchronized String inviteLink(String memid) {
		return member(memid) == null ? null : root + "page/yaoqing?invite=" + memid;
	}

	/** A value of the companion app's download info (APPPATH, APPVERSION). */
	synchronized String appinfo(String key) {
		return s(seed.getAsJsonObject("appinfo"), key);
	}

	/** The invitation page's text, the member's link and the members who registered through it with their points. */
	private JsonObject invitefriend(JsonObject me) {
		JsonArray friends = new JsonArray();
		int sum = 0;
		for (JsonObject m : objects(members))
			if (s(m, "inviter").equals(s(me, "memid"))) {
				JsonObject f = new JsonObject();
				f.addProperty("mobilephone", masked(s(m, "mobilephone")));
				boolean authen = false;
				for (JsonObject b : myBindings(m)) authen |= b.get("authenstate").getAsInt() == 2;
				f.addProperty("iffirstauthen", authen ? "Y" : "N");
				f.addProperty("point", s(m, "invitepoint"));
				sum += m.get("invitepoint").getAsInt();
				friends.add(f);
			}
		JsonObject pg = seed.getAsJsonObject("pages").getAsJsonObject("yaoqing");
		JsonObject d = new JsonObject();
		d.addProperty("desc", s(pg, "body"));
		d.addProperty("pointsum", String.valueOf(sum));
		d.addProperty("remark", s(pg, "remark"));
		d.addProperty("url", inviteLink(s(me, "memid")));
		d.add("array", friends);
		return data(d);
	}

	// ---------------------------------------------------------------- communities and addresses

	private JsonArray areas() {
		JsonArray out = new JsonArray();
		List<JsonObject> l = objects(arr("areas"));
		Collections.sort(l, (a, b) -> s(a, "letter").compareTo(s(b, "letter")));
		for (JsonObject a : l) out.add(a);
		return out;
	}

	private JsonArray communities(String area) {
		JsonArray out = new JsonArray();
		for (JsonObject c : objects(arr("communities"))) {
			if (!area.isEmpty() && !s(c, "area").equals(area)) continue;
			JsonObject o = c.deepCopy();
			o.addProperty("areaname", s(find("areas", "area", s(c, "area")), "areaname"));
			out.add(o);
		}
		return out;
	}

	private JsonArray units(String buildingguid) {
		JsonArray out = new JsonArray();
		Set<String> seen = new HashSet<String>();
		for (JsonObject r : objects(arr("rooms"))) {
			if (s(r, "buildingguid").equals(buildingguid) && seen.add(s(r, "unit"))) {
				JsonObject o = new JsonObject();
				o.addProperty("unit", s(r, "unit"));
				o.addProperty("buildingguid", buildingguid);
				out.add(o);
			}
		}
		return out;
	}

	private JsonArray rooms(String buildingguid, String unit) {
		JsonArray out = new JsonArray();
		for (JsonObject r : objects(arr("rooms")))
			if (s(r, "buildingguid").equals(buildingguid) && s(r, "unit").equals(unit))
				out.add(pick(r, "room", "roomguid"));
		return out;
	}

	private JsonObject roomadd(JsonObject me, String communityguid) {
		if (find("communities", "communityguid", communityguid) == null) return answer(0, "小区不存在");
		JsonObject b = new JsonObject();
		b.addProperty("autroomguid", "AR" + (++seq));
		b.addProperty("memid", s(me, "memid"));
		b.addProperty("communityguid", communityguid);
		b.addProperty("roomguid", "");
		b.addProperty("ifdefault", defaultBinding(me) == null ? "Y" : "N");
		b.addProperty("authenstate", 0);
		bindings.add(b);
		return code(1, "更换小区成功", 1);
	}

	private JsonArray roomlist(JsonObject me) {
		JsonArray out = new JsonArray();
		JsonObject d = defaultBinding(me);
		if (d != null) out.add(bindingView(d));
		for (JsonObject b : myBindings(me)) if (b != d) out.add(bindingView(b));
		return out;
	}

	private JsonObject roomdefault(JsonObject me, String autroomguid) {
		JsonObject b = myBinding(me, autroomguid);
		if (b == null) return answer(0, "住址不存在");
		for (JsonObject o : myBindings(me)) o.addProperty("ifdefault", o == b ? "Y" : "N");
		return code(1, "已设为默认住址", 1);
	}

	private JsonObject roomdel(JsonObject me, String autroomguid) {
		JsonObject b = myBinding(me, autroomguid);
		if (b == null) return answer(0, "住址不存在");
		if ("Y".equals(s(b, "ifdefault"))) return answer(0, "默认住址不能删除");
		bindings.remove(b);
		return code(1, "删除成功", 1);
	}

	private JsonObject roommod(JsonObject me, String autroomguid, String roomguid) {
		JsonObject b = myBinding(me, autroomguid);
		if (b == null) return answer(0, "住址不存在");
		JsonObject r = find("rooms", "roomguid", roomguid);
		if (r == null) return answer(0, "房间不存在");
		JsonObject bd = find("buildings", "buildingguid", s(r, "buildingguid"));
		if (!s(bd, "communityguid").equals(s(b, "communityguid"))) return answer(0, "房间不在该小区");
		b.addProperty("roomguid", roomguid);
		b.addProperty("authenstate", 0);
		return code(1, "修改成功", 1);
	}

	private JsonObject authentel(JsonObject me, String autroomguid, String telhidden) {
		JsonObject b = myBinding(me, autroomguid);
		JsonObject r = room(b);
		if (r == null) return answer(0, "请先设置住址");
		if (!s(r, "ownerphone").substring(3, 7).equals(telhidden)) return answer(0, "业主手机号不正确");
		return code(1, "验证通过", 1);
	}

	private JsonObject authenbyowner(JsonObject me, String autroomguid, String code) {
		JsonObject b = myBinding(me, autroomguid);
		JsonObject r = room(b);
		if (r == null) return answer(0, "请先设置住址");
		if (!takeCode(s(r, "ownerphone"), "authentication", code)) return answer(0, "验证码错误");
		b.addProperty("authenstate", 2);
		return code(1, "认证成功", 1);
	}

	private JsonObject authenbypic(JsonObject me, String autroomguid, String imagename) {
		JsonObject b = myRoomBinding(me, autroomguid);
		if (b == null) return answer(0, "请先设置住址");
		if (!uploads.containsKey(imagename)) return answer(0, "请先上传证件照片");
		b.addProperty("authenstate", 1);
		return code(1, "已提交,等待物业审核", 1);
	}

	private JsonObject upload(JsonObject me, String type, String imagename, String fileName, byte[] bytes) {
		if (bytes == null) return answer(0, "没有收到文件");
		String name = (imagename.isEmpty() ? fileName : imagename).replaceAll("[^A-Za-z0-9._-]", "_");
		if (name.isEmpty()) name = "upload" + (++seq) + ".png";
		uploads.put(name, bytes);
		String u = root + "upload/" + name;
		// 头像: 会员带着会话上传时记为其头像
		if (me != null && "head".equals(type))
			me.addProperty("iconimageurl", u);
		JsonObject d = new JsonObject();
		d.addProperty("imagename", name);
		d.addProperty("url", u);
		return data(d);
	}

	private JsonObject bindingView(JsonObject b) {
		JsonObject c = find("communities", "communityguid", s(b, "communityguid"));
		JsonObject r = room(b);
		JsonObject bd = r == null ? null : find("buildings", "buildingguid", s(r, "buildingguid"));
		JsonObject bt = r == null ? null : find("butlers", "buildingguid", s(r, "buildingguid"));
		JsonObject o = new JsonObject();
		o.addProperty("autroomguid", s(b, "autroomguid"));
		o.addProperty("ifdefault", s(b, "ifdefault"));
		for (String k : new String[] { "area", "communityguid", "communityname" })
			o.addProperty(k, s(c, k));
		o.addProperty("areaname", s(find("areas", "area", s(c, "area")), "areaname"));
		o.addProperty("friendcomguid", s(c, "communityguid"));
		o.addProperty("building", s(bd, "building"));
		o.addProperty("buildingguid", s(bd, "buildingguid"));
		o.addProperty("unit", s(r, "unit"));
		o.addProperty("room", s(r, "room"));
		o.addProperty("roomguid", s(r, "roomguid"));
		o.addProperty("butlersername", s(bt, "butlersername"));
		o.addProperty("imageurl", root + "img/room.png");
		String owner = s(r, "ownername"), phone = s(r, "ownerphone");
		o.addProperty("contacthidden", owner.isEmpty() ? "" : owner.substring(0, 1) + "**");
		o.addProperty("telphonehidden", phone.length() < 11 ? "" : masked(phone));
		int st = b.get("authenstate").getAsInt();
		o.addProperty("authenstate", st);
		o.addProperty("roomstate", r == null ? -1 : st);
		return o;
	}

	private String addressText(JsonObject b) {
		JsonObject v = bindingView(b);
		return s(v, "areaname") + s(v, "communityname") + s(v, "building") + s(v, "unit") + s(v, "room");
	}

	// ---------------------------------------------------------------- notices, news, messages, pages

	private JsonArray ads(String communityguid, String type) {
		JsonArray out = new JsonArray();
		for (JsonObject a : sortedDesc(objects(arr("ads")), "date"))
			if (s(a, "type").equals(type) && (s(a, "communityguid").isEmpty() || s(a, "communityguid").equals(communityguid)))
				out.add(pick(a, "id", "title", "image", "url"));
		return out;
	}

	private JsonArray news(String communityguid) {
		JsonArray out = new JsonArray();
		for (JsonObject n : sortedDesc(objects(arr("news")), "date"))
			if (s(n, "communityguid").equals(communityguid)) out.add(pick(n, "id", "title", "contentdesc"));
		return out;
	}

	private JsonArray notices() {
		JsonArray out = new JsonArray();
		for (JsonObject n : sortedDesc(objects(arr("notices")), "modifydate"))
			out.add(pick(n, "sysid", "title", "contentdesc", "image", "modifydate"));
		return out;
	}

	private JsonObject pushsettings(JsonObject me) {
		JsonObject d = new JsonObject();
		for (String g : new String[] { "main", "normal", "special" }) d.add(g + "array", new JsonArray());
		for (JsonObject ps : objects(arr("pushsettings"))) {
			JsonObject o = pick(ps, "jpushset", "jpushsetname", "jpushdesc");
			o.addProperty("ifopen", me.getAsJsonArray("pushoff").contains(ps.get("jpushset")) ? "N" : "Y");
			d.getAsJsonArray(s(ps, "group") + "array").add(o);
		}
		return data(d);
	}

	/** Keeps in the member's key the ids of "id@id..." that the seed's list knows by field. */
	private JsonObject keep(JsonObject me, String key, String list, String field, String ids, String msg) {
		JsonArray sel = new JsonArray();
		for (String id : ids.split("@"))
			if (find(list, field, id) != null) sel.add(id);
		me.add(key, sel);
		return answer(1, msg);
	}

	private JsonArray messages(JsonObject me, String communityguid) {
		JsonArray out = new JsonArray();
		for (JsonObject m : sortedDesc(objects(arr("messages")), "msgdate")) {
			if (!s(m, "communityguid").isEmpty() && !s(m, "communityguid").equals(communityguid)) continue;
			JsonObject o = pick(m, "msgid", "title", "contentdesc", "msgdate");
			o.addProperty("bl_read", me.getAsJsonArray("read").contains(m.get("msgid")) ? "Y" : "N");
			out.add(o);
		}
		return out;
	}

	private JsonObject msgdetail(JsonObject me, String msgid) {
		JsonObject m = find("messages", "msgid", msgid);
		if (m == null) return answer(0, "消息不存在");
		if (!me.getAsJsonArray("read").contains(m.get("msgid"))) me.getAsJsonArray("read").add(msgid);
		JsonObject o = pick(m, "msgid", "title", "contentdesc", "content", "msgdate");
		o.addProperty("bl_read", "Y");
		return data(o);
	}

	private JsonArray hotlines(String type, String communityguid) {
		JsonArray out = new JsonArray();
		for (JsonObject h : objects(arr("hotlines")))
			if (s(h, "type").equals(type) && s(h, "communityguid").equals(communityguid))
				out.add(pick(h, "title", "phone", "somark"));
		return out;
	}

	private JsonObject page(String guid, String page, String homeserviceid) {
		if (!seed.getAsJsonObject("pages").has(page)) return answer(0, "页面不存在");
		String q = guid == null ? null : "guid=" + guid;
		if (!homeserviceid.isEmpty()) q = (q == null ? "" : q + "&") + "homeserviceid=" + homeserviceid;
		return url("page/" + page, q);
	}

	private JsonObject linkweb(JsonObject me) {
		JsonObject b = defaultBinding(me);
		JsonObject a = answer(1, "成功");
		a.addProperty("linkweb", b == null ? "" : root + "page/repair?communityguid=" + s(b, "communityguid"));
		return a;
	}

	private JsonObject detail(String key, String field, String path, String id) {
		if (find(key, field, id) == null) return answer(0, "内容不存在");
		return url(path + id, null);
	}

	private JsonObject url(String path, String query) {
		JsonObject a = answer(1, "成功");
		a.addProperty("data", root + path + (query == null ? "" : "?" + query));
		return a;
	}

	/** The HTML of a page the server serves (GET /page/...), or null when there is none. */
	synchronized String[] pageHtml(String path, Map<String, String> q) {
		String[] parts = path.split("/");
		if (parts.length == 2) {
			JsonObject pg = seed.getAsJsonObject("pages").getAsJsonObject(parts[1]);
			if (pg == null) return null;
			JsonObject me = q.containsKey("guid") && sessions.containsKey(q.get("guid")) ? member(sessions.get(q.get("guid"))) : null;
			String body = s(pg, "body");
			if (me != null) {
				body = body.replace("{balance}", fmt(d(me, "balance"))).replace("{cloudpoint}", s(me, "cloudpoint"));
				JsonObject b = defaultBinding(me);
				if (b != null) body = body.replace("{communityname}", s(bindingView(b), "communityname"));
			}
			JsonObject c = find("communities", "communityguid", v(q, "communityguid"));
			if (c != null) body = body.replace("{communityname}", s(c, "communityname"));
			JsonObject hs = find("homeservices", "homeserviceid", v(q, "homeserviceid"));
			if (hs != null) body = body.replace("{homeservicename}", s(hs, "homeservicename")).replace("{homeservicedesc}", s(hs, "homeservicedesc"));
			JsonObject sh = find("shops", "shop", v(q, "shop"));
			if (sh != null) body = body.replace("{shopname}", s(sh, "shopname")).replace("{shopaddress}", s(sh, "shopaddress"));
			body = body.replaceAll("\\{[a-z]+\\}", "-");
			return new String[] { s(pg, "title"), body };
		}
		if (parts.length != 3) return null;
		String id = parts[2];
		switch (parts[1]) {
		case "activity": { JsonObject a = find("ads", "id", id); return a == null ? null : new String[] { s(a, "title"), s(a, "content"), s(a, "image") }; }
		case "news": { JsonObject n = find("news", "id", id); return n == null ? null : new String[] { s(n, "title"), s(n, "date") + "\n" + s(n, "content"), s(n, "image") }; }
		case "notice": { JsonObject n = find("notices", "sysid", id); return n == null ? null : new String[] { s(n, "title"), s(n, "modifydate") + "\n" + s(n, "content"), s(n, "image") }; }
		case "goods": { JsonObject g = good(id); return g == null ? null : new String[] { s(g, "parentname"), s(g, "listdesc") + "\n￥" + fmt(d(g, "price")), image(g, 1) }; }
		case "vaccine": { JsonObject vc = objects(arr("vaccines")).stream().filter(x -> (s(x, "flag") + s(x, "vacseq")).equals(id)).findFirst().orElse(null);
			return vc == null ? null : new String[] { s(vc, "vaccinename"), s(vc, "vacage") + " " + s(vc, "lnodose") }; }
		default: return null;
		}
	}

	// ---------------------------------------------------------------- property fees

	private JsonObject myRoomBinding(JsonObject me, String autroomguid) {
		JsonObject b = myBinding(me, autroomguid);
		return b == null || s(b, "roomguid").isEmpty() ? null : b;
	}

	private List<JsonObject> unpaidBills(String roomguid, String chargename) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : objects(arr("bills")))
			if (s(f, "roomguid").equals(roomguid) && !f.has("paid") && (chargename == null || s(f, "chargename").equals(chargename)))
				out.add(f);
		return out;
	}

	private JsonObject getpropertylist(JsonObject me, String autroomguid) {
		JsonObject b = myRoomBinding(me, autroomguid);
		if (b == null) return answer(0, "请先设置住址");
		JsonArray out = new JsonArray();
		Set<String> seen = new HashSet<String>();
		for (JsonObject f : unpaidBills(s(b, "roomguid"), null))
			if (seen.add(s(f, "chargename"))) {
				JsonObject o = new JsonObject();
				o.addProperty("chargename", s(f, "chargename"));
				out.add(o);
			}
		return data(out);
	}

	private JsonObject getpropertyinfo(JsonObject me, String chargename) {
		JsonObject c = find("chargeitems", "chargename", chargename);
		if (c == null) return answer(0, "收费项目不存在");
		JsonObject o = pick(c, "fullamt", "pointamtm", "pointdkjf", "pointtop", "remark");
		o.addProperty("cloudpoint", String.valueOf(me.get("cloudpoint").getAsInt()));
		return data(o);
	}

	private JsonObject getpropertyyear(JsonObject me, String chargename, String autroomguid) {
		JsonObject b = myRoomBinding(me, autroomguid);
		if (b == null) return answer(0, "请先设置住址");
		JsonArray out = new JsonArray();
		for (JsonObject f : unpaidBills(s(b, "roomguid"), chargename)) out.add(pick(f, "chargeid", "chargeyear"));
		return data(out);
	}

	private int pointsUsedToday(JsonObject me) {
		String today = today();
		if (!today.equals(s(me, "pointsday"))) {
			me.addProperty("pointsday", today);
			me.addProperty("pointsused", 0);
		}
		return me.get("pointsused").getAsInt();
	}

	/** The points the member has and may still use today under a rule's daily top. */
	private int pointsCap(JsonObject me, JsonObject rule) {
		return Math.min(me.get("cloudpoint").getAsInt(), (int) d(rule, "pointtop") - pointsUsedToday(me));
	}

	/** The bills of a chargeids string, all the member's and unpaid; null when one is not. */
	private List<JsonObject> billsOf(JsonObject me, String chargeids) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		Set<String> rooms = new HashSet<String>();
		for (JsonObject b : myBindings(me)) rooms.add(s(b, "roomguid"));
		for (String id : chargeids == null ? new String[0] : chargeids.split("@")) {
			if (id.isEmpty()) continue;
			JsonObject f = find("bills", "chargeid", id);
			if (f == null || f.has("paid") || !rooms.contains(s(f, "roomguid"))) return null;
			if (!out.contains(f)) out.add(f);
		}
		return out;
	}

	private JsonObject propertymoney(JsonObject me, String chargeids, String ifpoint) {
		List<JsonObject> bills = billsOf(me, chargeids);
		double sum = 0, late = 0;
		JsonObject rule = null;
		if (bills != null) for (JsonObject f : bills) {
			sum += d(f, "amount");
			late += d(f, "latefee");
			if (rule == null) rule = find("chargeitems", "chargename", s(f, "chargename"));
		}
		int points = 0;
		double cut = 0;
		if ("Y".equals(ifpoint) && rule != null) {
			int per = (int) d(rule, "pointdkjf");
			int units = (int) Math.floor(sum / d(rule, "pointamtm"));
			int cap = pointsCap(me, rule);
			units = Math.max(0, Math.min(units, cap / per));
			points = units * per;
			cut = units * d(rule, "fullamt");
		}
		JsonObject o = new JsonObject();
		o.addProperty("sumchargeamt", fmt(sum));
		o.addProperty("sumlateamt", fmt(late));
		o.addProperty("curtpoint", String.valueOf(points));
		o.addProperty("curtamt", fmt(cut));
		o.addProperty("realamt", fmt(sum + late - cut));
		return o;
	}

	private JsonObject getpropertymakeorder(JsonObject me, String chargeids, String ifpoint, String remark) {
		List<JsonObject> bills = billsOf(me, chargeids);
		if (bills == null || bills.isEmpty()) return answer(0, "请选择未缴的账单");
		// 同一账单的旧的未支付缴费单作废, 退回其积分
		for (JsonObject old : myOrders(me, "property")) {
			if (!"unpaid".equals(s(old, "state"))) continue;
			for (JsonObject f : bills)
				if (old.getAsJsonArray("chargeids").contains(f.get("chargeid"))) {
					usePoints(me, -parseInt(s(old, "useinte")));
					old.addProperty("state", "cancelled");
					break;
				}
		}
		JsonObject q = propertymoney(me, chargeids, ifpoint);
		JsonObject o = newOrder(me, "property", "PO");
		JsonArray ids = new JsonArray();
		for (JsonObject f : bills) ids.add(s(f, "chargeid"));
		o.add("chargeids", ids);
		o.addProperty("title", s(bills.get(0), "chargename") + "缴费");
		o.addProperty("bz", remark);
		o.addProperty("useinte", s(q, "curtpoint"));
		o.addProperty("money", d(q, "realamt"));
		usePoints(me, Integer.parseInt(s(q, "curtpoint")));
		if (d(o, "money") <= 0) settle(me, o, "积分抵扣");
		JsonObject r = pick(q, "sumchargeamt", "sumlateamt", "curtpoint", "curtamt", "realamt");
		r.addProperty("docno", s(o, "docno"));
		r.addProperty("title", s(o, "title"));
		r.addProperty("money", d(o, "money"));
		return data(r);
	}

	private void usePoints(JsonObject me, int points) {
		pointsUsedToday(me);
		me.addProperty("cloudpoint", me.get("cloudpoint").getAsInt() - points);
		me.addProperty("pointsused", me.get("pointsused").getAsInt() + points);
	}

	private JsonObject chargeslist(JsonObject me) {
		JsonArray out = new JsonArray();
		for (JsonObject e : objects(arr("entrusted"))) {
			JsonObject o = pick(e, "emplnochargeid", "presenname");
			o.addProperty("ifselect", me.getAsJsonArray("entrusted").contains(e.get("emplnochargeid")) ? "Y" : "N");
			out.add(o);
		}
		return data(out);
	}

	// ---------------------------------------------------------------- cashier

	private JsonObject payways(JsonObject me, String ifonline) {
		JsonObject d = new JsonObject();
		d.add("paymentarray", "N".equals(ifonline) ? new JsonArray() : arr("cashierways").deepCopy());
		d.addProperty("balanceamt", fmt(d(me, "balance")));
		return data(d);
	}

	private JsonObject paycheck(JsonObject me, String kind, String docno, String payment, String ifbalance) {
		JsonObject o = order(me, kind, docno);
		if (o == null) return answer(0, "订单不存在");
		if (!"unpaid".equals(s(o, "state"))) return answer(0, "订单已支付或已取消");
		JsonObject d = new JsonObject();
		if ("Y".equals(ifbalance) && !"topup".equals(s(o, "kind")) && d(me, "balance") >= d(o, "money")) {
			d.addProperty("payment", "");
		} else {
			JsonObject way = find("cashierways", "payment", payment);
			if (way == null) return answer(0, "请选择支付方式");
			// 在线支付的参数 (支付宝与微信的替身不回报结果; 到账由管理接口 paid 完成)
			d.addProperty("payment", payment);
			d.addProperty("partner", "2088000000000000");
			d.addProperty("account", "standin@example.com");
			d.addProperty("privatekeypkcs8", "");
			d.addProperty("title", s(o, "title"));
			d.addProperty("notifyurl", root + "admin?action=paid&docno=" + docno);
			d.addProperty("appid", "wx0000000000000000");
			d.addProperty("partnerid", "1000000000");
			d.addProperty("prepayid", "prepay" + docno);
			d.addProperty("noncestr", Long.toHexString(random.nextLong()));
			d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			d.addProperty("package", "Sign=WXPay");
			d.addProperty("sign", Integer.toHexString((docno + payment).hashCode()));
			o.addProperty("payment", payment);
		}
		d.addProperty("docno", docno);
		d.addProperty("money", fmt(d(o, "money")));
		return data(d);
	}

	private JsonObject balancepay(JsonObject me, String kind, String docno, String password) {
		JsonObject o = order(me, kind, docno);
		if (o == null || !"unpaid".equals(s(o, "state"))) return answer(0, "订单不存在或已支付");
		if (!s(me, "password").equals(password)) return answer(0, "登录密码错误");
		if (d(me, "balance") < d(o, "money")) return answer(0, "余额不足");
		me.addProperty("balance", round(d(me, "balance") - d(o, "money")));
		o.addProperty("paidbalance", d(o, "money"));
		settle(me, o, "余额支付");
		return answer(1, "支付成功");
	}

	/** Marks an order paid: bills paid, top-up credited, the order's next state. */
	private void settle(JsonObject me, JsonObject o, String paymentname) {
		o.addProperty("paymentname", paymentname);
		String kind = s(o, "kind");
		if ("property".equals(kind)) {
			for (JsonElement id : o.getAsJsonArray("chargeids")) find("bills", "chargeid", id.getAsString()).addProperty("paid", true);
			o.addProperty("state", "done");
		} else if ("topup".equals(kind)) {
			me.addProperty("balance", round(d(me, "balance") + d(o, "money")));
			o.addProperty("state", "done");
		} else {
			o.addProperty("state", "paid");
		}
	}

	private JsonObject topuporder(JsonObject me, String money) {
		double m;
		try {
			m = round(Double.parseDouble(money));
		} catch (NumberFormatException e) {
			return answer(0, "请输入正确的金额");
		}
		if (m <= 0) return answer(0, "请输入正确的金额");
		JsonObject o = newOrder(me, "topup", "TO");
		o.addProperty("title", "余额充值");
		o.addProperty("money", m);
		JsonObject d = new JsonObject();
		d.addProperty("docno", s(o, "docno"));
		d.addProperty("money", fmt(m));
		return data(d);
	}

	// ---------------------------------------------------------------- repairs

	private JsonObject bxstepone(JsonObject me, String bxtype, String putdesc, String images) {
		JsonObject b = defaultBinding(me);
		if (b == null || s(b, "roomguid").isEmpty()) return answer(0, "请先设置默认住址");
		JsonObject t = find("repairtypes", "bxtype", bxtype);
		if (t == null) return answer(0, "请选择报修类型");
		if (putdesc.trim().isEmpty()) return answer(0, "请填写报修内容");
		JsonObject f = new JsonObject();
		f.addProperty("memid", s(me, "memid"));
		f.addProperty("docno", "BX" + stamp() + (++seq));
		f.addProperty("txcode", "wxqr");
		f.addProperty("bxtype", bxtype);
		f.addProperty("bxtypename", s(t, "bxtypename"));
		f.addProperty("putdesc", putdesc);
		f.addProperty("putdate", now());
		JsonArray imgs = new JsonArray();
		for (String n : images.split("@")) {
			if (n.isEmpty()) continue;
			JsonObject im = new JsonObject();
			im.addProperty("imgurl", root + "upload/" + n);
			imgs.add(im);
		}
		f.add("imgarray", imgs);
		f.add("imgarray2", new JsonArray());
		for (String k : new String[] { "bxdeptname", "workuser", "calldesc", "reasonname", "delaydesc", "unfinishstate", "finishgrade" })
			f.addProperty(k, "");
		f.addProperty("status", "W1");
		f.addProperty("statusdesc", "已提交");
		repairs.add(0, f);
		return answer(1, "提交成功");
	}

	private JsonObject doclist(JsonObject me, String type, String extra) {
		JsonArray out = new JsonArray();
		for (JsonObject f : repairs) {
			if (!s(f, "memid").equals(s(me, "memid"))) continue;
			if (!extra.isEmpty() && !s(f, "docno").equals(extra)) continue;
			String st = s(f, "status");
			boolean finished = st.equals("W3") || st.equals("W4");
			if (("1".equals(type) && finished) || ("2".equals(type) && !finished) || ("3".equals(type) && !st.equals("W3"))) continue;
			JsonObject o = f.deepCopy();
			o.remove("memid");
			out.add(o);
		}
		return withArray(answer(1, "成功"), "docarray", out);
	}

	private JsonObject fixCommit3(JsonObject me, String docno, String grade) {
		JsonObject f = null;
		for (JsonObject x : repairs) if (s(x, "docno").equals(docno) && s(x, "memid").equals(s(me, "memid"))) f = x;
		if (f == null) return answer(0, "报修单不存在");
		if (!"W3".equals(s(f, "status"))) return answer(0, "该报修单不能评价");
		int g;
		try { g = Integer.parseInt(grade); } catch (NumberFormatException e) { g = -1; }
		if (g < 0 || g > 5) return answer(0, "评分不正确");
		f.addProperty("finishgrade", String.valueOf(g));
		f.addProperty("status", "W4");
		f.addProperty("statusdesc", "已评价");
		return answer(1, "评价成功");
	}

	// ---------------------------------------------------------------- shop

	private JsonArray shoplist() {
		JsonArray out = new JsonArray();
		for (String att : new String[] { "1", "2" })
			for (JsonObject sh : objects(arr("shops")))
				if (s(sh, "shopatt").equals(att)) out.add(pick(sh, "shop", "shopname", "shopatt", "imageurl"));
		return out;
	}

	private JsonObject good(String parent) {
		return find("goods", "parent", parent);
	}

	private String image(JsonObject g, int i) {
		return root + "img/" + s(g, "parent") + "_" + i + ".png";
	}

	private JsonObject goodView(JsonObject g) {
		JsonObject o = pick(g, "parent", "parentname", "keyword", "ifhot", "shop", "parttype", "listdesc");
		o.addProperty("price", fmt(d(g, "price")));
		o.addProperty("oldprice", fmt(d(g, "oldprice")));
		o.addProperty("iamgeurl", image(g, 1));
		o.addProperty("imageurl", image(g, 1));
		o.addProperty("restqty", g.get("stock").getAsInt());
		return o;
	}

	private JsonArray partlist(String shop, String parttype, String parentname) {
		JsonArray out = new JsonArray();
		for (JsonObject g : objects(goods)) {
			if (!shop.isEmpty() && !s(g, "shop").equals(shop)) continue;
			if (!parttype.isEmpty() && !s(g, "parttype").equals(parttype)) continue;
			if (!parentname.isEmpty() && !(s(g, "parentname") + s(g, "keyword")).contains(parentname)) continue;
			out.add(goodView(g));
		}
		return out;
	}

	private JsonObject partdetail(JsonObject me, String parent) {
		JsonObject g = good(parent);
		if (g == null) return answer(0, "商品不存在");
		JsonObject o = goodView(g);
		o.remove("price");
		o.addProperty("price", d(g, "price"));
		o.addProperty("iffavorite", me.getAsJsonArray("favorites").contains(g.get("parent")) ? "Y" : "N");
		o.addProperty("contenturl", root + "page/goods/" + parent);
		JsonArray imgs = new JsonArray();
		for (int i = 1; i <= g.get("images").getAsInt(); i++) {
			JsonObject im = new JsonObject();
			im.addProperty("iamgeurl", image(g, i));
			imgs.add(im);
		}
		o.add("imagelist", imgs);
		return data(o);
	}

	private JsonObject favorite(JsonObject me, String parent, boolean add) {
		JsonObject g = good(parent);
		if (g == null) return answer(0, "商品不存在");
		JsonArray fav = me.getAsJsonArray("favorites");
		fav.remove(g.get("parent"));
		if (add) fav.add(parent);
		return answer(1, add ? "收藏成功" : "已取消收藏");
	}

	private JsonArray favoritelist(JsonObject me) {
		JsonArray out = new JsonArray();
		for (JsonElement e : me.getAsJsonArray("favorites")) {
			JsonObject o = goodView(good(e.getAsString()));
			o.addProperty("num", 1);
			o.addProperty("isCheck", true);
			out.add(o);
		}
		return out;
	}

	private JsonObject shopcaradd(JsonObject me, String parent, String num) {
		JsonObject g = good(parent);
		if (g == null) return answer(0, "商品不存在");
		int n = num.isEmpty() ? 1 : parseInt(num);
		if (n < 1) return answer(0, "数量不正确");
		JsonObject cart = me.getAsJsonObject("cart");
		int now = cart.has(parent) ? cart.get(parent).getAsInt() : 0;
		if (now + n > g.get("stock").getAsInt()) return answer(0, "库存不足");
		cart.addProperty(parent, now + n);
		return answer(1, "已加入购物车");
	}

	private JsonObject shopcarupd(JsonObject me, String parent, String num) {
		JsonObject g = good(parent);
		JsonObject cart = me.getAsJsonObject("cart");
		if (g == null || !cart.has(parent)) return answer(0, "购物车中没有该商品");
		int n = parseInt(num);
		if (n < 1) return answer(0, "数量不正确");
		if (n > g.get("stock").getAsInt()) return answer(0, "库存不足");
		cart.addProperty(parent, n);
		return answer(1, "修改成功");
	}

	private JsonObject shopcardel(JsonObject me, String parent) {
		if (me.getAsJsonObject("cart").remove(parent) == null) return answer(0, "购物车中没有该商品");
		return answer(1, "删除成功");
	}

	private JsonObject shopcarclean(JsonObject me, String shop) {
		JsonObject cart = me.getAsJsonObject("cart");
		for (String k : new ArrayList<String>(cart.keySet()))
			if (s(good(k), "shop").equals(shop)) cart.remove(k);
		return answer(1, "已清空");
	}

	private JsonObject shopcarlist(JsonObject me, String shop) {
		JsonObject cart = me.getAsJsonObject("cart");
		JsonArray out = new JsonArray();
		for (String k : cart.keySet()) {
			JsonObject g = good(k);
			if (!s(g, "shop").equals(shop)) continue;
			JsonObject o = goodView(g);
			o.addProperty("num", cart.get(k).getAsInt());
			o.addProperty("isCheck", true);
			out.add(o);
		}
		return data(out);
	}

	private JsonArray timelimitsale() {
		JsonArray out = new JsonArray();
		for (JsonObject g : objects(goods)) {
			if (!"Y".equals(s(g, "iftimelimitsale"))) continue;
			JsonObject o = goodView(g);
			int stock = g.get("stock").getAsInt(), sold = g.get("sold").getAsInt();
			o.addProperty("discount", fmt(Math.round(d(g, "price") * 100 / d(g, "oldprice")) / 10.0));
			o.addProperty("qtyscale", String.valueOf(stock + sold == 0 ? 100 : sold * 100 / (stock + sold)));
			out.add(o);
		}
		return out;
	}

	private JsonObject shopinfo(String shop) {
		JsonObject sh = find("shops", "shop", shop);
		JsonObject o;
		JsonArray tels = new JsonArray();
		if (sh == null) {
			if (!shop.isEmpty()) return answer(0, "店铺不存在");
			// 家政订单 (店铺为空): 家政服务方的电话
			o = new JsonObject();
			for (String k : new String[] { "shop", "shopname", "shopaddress", "shopdesc", "imageurl", "capitaavg", "rangecell",
					"curtrang", "subordmark1", "subordmark2" }) o.addProperty(k, "");
			o.addProperty("shopname", "家政服务");
			o.addProperty("fullamt", 0);
			o.addProperty("disfeeamt", 0);
			for (JsonElement t : arr("homephones")) tels.add(tel(t.getAsString()));
		} else {
			o = pick(sh, "shop", "shopname", "shopaddress", "shopdesc", "imageurl", "capitaavg", "rangecell", "curtrang",
					"subordmark1", "subordmark2");
			o.addProperty("fullamt", d(sh, "fullamt"));
			o.addProperty("disfeeamt", d(sh, "disfeeamt"));
			for (JsonElement t : sh.getAsJsonArray("telphones")) tels.add(tel(t.getAsString()));
		}
		o.add("telarray", tels);
		o.add("payarray", arr("shoppayways").deepCopy());
		o.add("sendwayarray", arr("sendways").deepCopy());
		return data(o);
	}

	private JsonObject tel(String t) {
		JsonObject o = new JsonObject();
		o.addProperty("telphone", t);
		return o;
	}

	private JsonArray shopaddresslist(JsonObject me) {
		JsonArray out = new JsonArray();
		for (JsonElement e : roomlist(me)) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("authenstate").getAsInt() == 2 && !s(v, "roomguid").isEmpty())
				out.add(pick(v, "autroomguid", "communityname", "building", "unit", "room"));
		}
		return out;
	}

	/** goods "parent!num@parent!num" as goods -> num; null when a line is wrong or the shops differ. */
	private Map<JsonObject, Integer> parseGoods(String text) {
		return parseLines(text, this::good, g -> s(g, "shop"));
	}

	/**
	 * "id!num@id!num" as item -> num (a num left out is 1, a 0 drops the line); null when a line is
	 * wrong, when two items are of different groups or when no item is left.
	 */
	private static Map<JsonObject, Integer> parseLines(String text, Function<String, JsonObject> item, Function<JsonObject, String> group) {
		Map<JsonObject, Integer> out = new LinkedHashMap<JsonObject, Integer>();
		String first = null;
		for (String line : text.split("@")) {
			if (line.isEmpty()) continue;
			String[] kv = line.split("!");
			JsonObject x = item.apply(kv[0]);
			int n = kv.length > 1 ? parseInt(kv[1]) : 1;
			if (x == null || n < 0) return null;
			if (n == 0) continue;
			if (first != null && !first.equals(group.apply(x))) return null;
			first = group.apply(x);
			out.put(x, (out.containsKey(x) ? out.get(x) : 0) + n);
		}
		return out.isEmpty() ? null : out;
	}

	private JsonObject quote(Map<JsonObject, Integer> lines, String shipmet) {
		double amt = 0;
		JsonObject sh = null;
		for (Map.Entry<JsonObject, Integer> e : lines.entrySet()) {
			amt += d(e.getKey(), "price") * e.getValue();
			sh = find("shops", "shop", s(e.getKey(), "shop"));
		}
		JsonObject way = find("sendways", "shipmet", shipmet);
		double fee = way != null && "Y".equals(s(way, "ifdisfeeamt")) && amt < d(sh, "fullamt") ? d(sh, "disfeeamt") : 0;
		JsonObject o = new JsonObject();
		o.addProperty("orderamt", fmt(amt));
		o.addProperty("disfeeamt", fmt(fee));
		o.addProperty("curtamt", "0");
		o.addProperty("money", fmt(amt + fee));
		return o;
	}

	private JsonObject shopamtinfo(String goodsText, String shipmet) {
		Map<JsonObject, Integer> lines = parseGoods(goodsText);
		if (lines == null) return answer(0, "商品信息不正确");
		if (find("sendways", "shipmet", shipmet) == null) return answer(0, "请选择配送方式");
		return data(quote(lines, shipmet));
	}

	private JsonObject makesureord(JsonObject me, Map<String, String> p) {
		JsonObject b = myRoomBinding(me, v(p, "autroomguid"));
		if (b == null) return answer(0, "请选择收货地址");
		Map<JsonObject, Integer> lines = parseGoods(v(p, "goods"));
		if (lines == null) return answer(0, "商品信息不正确");
		JsonObject way = find("sendways", "shipmet", v(p, "shipmet"));
		if (way == null) return answer(0, "请选择配送方式");
		JsonObject pay = find("shoppayways", "payment", v(p, "payment"));
		if (pay == null) return answer(0, "请选择支付方式");
		for (Map.Entry<JsonObject, Integer> e : lines.entrySet())
			if (e.getKey().get("stock").getAsInt() < e.getValue()) return answer(0, s(e.getKey(), "parentname") + "库存不足");
		JsonObject q = quote(lines, v(p, "shipmet"));
		JsonObject sh = find("shops", "shop", s(lines.keySet().iterator().next(), "shop"));
		JsonObject o = newOrder(me, "shop", "SO");
		o.addProperty("shop", s(sh, "shop"));
		o.addProperty("shopatt", s(sh, "shopatt"));
		o.addProperty("title", s(sh, "shopname") + "订单");
		o.addProperty("name", s(sh, "shopname"));
		o.addProperty("imageurl", s(sh, "imageurl"));
		o.addProperty("address", addressText(b));
		o.addProperty("bz", v(p, "bz"));
		o.addProperty("shipmetname", s(way, "shipmetname"));
		o.addProperty("paymentname", s(pay, "paymentname"));
		for (String k : new String[] { "orderamt", "disfeeamt", "curtamt" }) o.addProperty(k, d(q, k));
		o.addProperty("money", d(q, "money"));
		JsonArray ga = new JsonArray();
		JsonObject cart = me.getAsJsonObject("cart");
		for (Map.Entry<JsonObject, Integer> e : lines.entrySet()) {
			JsonObject g = e.getKey();
			JsonObject l = new JsonObject();
			l.addProperty("parent", s(g, "parent"));
			l.addProperty("parentname", s(g, "parentname"));
			l.addProperty("num", e.getValue());
			l.addProperty("price", d(g, "price"));
			l.addProperty("iamgeurl", image(g, 1));
			ga.add(l);
			g.addProperty("stock", g.get("stock").getAsInt() - e.getValue());
			g.addProperty("sold", g.get("sold").getAsInt() + e.getValue());
			cart.remove(s(g, "parent"));
		}
		o.add("goodarray", ga);
		o.addProperty("state", "P3".equals(v(p, "payment")) ? "cod" : "unpaid");
		JsonObject r = new JsonObject();
		r.addProperty("docno", s(o, "docno"));
		r.addProperty("money", d(o, "money"));
		r.addProperty("title", s(o, "title"));
		return data(r, "下单成功");
	}

	private JsonArray myorder(JsonObject me, String shop, String docno, String shopatt) {
		JsonArray out = new JsonArray();
		for (JsonObject o : myOrders(me, "shop")) {
			if (!docno.isEmpty()) {
				if (s(o, "docno").equals(docno)) out.add(orderView(o));
				continue;
			}
			if (!shop.isEmpty() && !s(o, "shop").equals(shop)) continue;
			if (!shopatt.isEmpty() && !s(o, "shopatt").equals(shopatt)) continue;
			out.add(orderView(o));
		}
		return out;
	}

	private JsonArray homeorders(JsonObject me, String docno) {
		JsonArray out = new JsonArray();
		for (JsonObject o : myOrders(me, "home"))
			if (docno.isEmpty() || s(o, "docno").equals(docno)) out.add(orderView(o));
		return out;
	}

	/** The actions each state allows; the same rule checks docnodelete, docnocancel and docnoarrive. */
	private List<String> cando(JsonObject o) {
		boolean home = "home".equals(s(o, "kind"));
		switch (s(o, "state")) {
		case "unpaid": return Arrays.asList("paycheck", "docnocancel");
		case "cod": return Arrays.asList("shopinfo", "docnocancel");
		case "paid": return home ? Arrays.asList("shopinfo", "docnoarrive") : Arrays.asList("shopinfo", "docnocancel");
		case "sent": return Arrays.asList("shopinfo", "docnoarrive");
		case "arrived": return home ? Arrays.asList("docnodelete") : Arrays.asList("docnoappraisedo", "docnodelete");
		case "appraised": return Arrays.asList("docnoappraisesearch", "docnodelete");
		default: return Arrays.asList("docnodelete");
		}
	}

	private static final Map<String, String> CANDO_NAMES = new HashMap<String, String>();
	private static final Map<String, String> STATUS_NAMES = new HashMap<String, String>();
	static {
		String[] c = { "paycheck", "去支付", "docnocancel", "取消订单", "shopinfo", "电话取消", "docnoarrive", "确认收货",
				"docnoappraisedo", "评价", "docnoappraisesearch", "查看评价", "docnodelete", "删除订单" };
		for (int i = 0; i < c.length; i += 2) CANDO_NAMES.put(c[i], c[i + 1]);
		String[] st = { "unpaid", "待支付", "cod", "待发货", "paid", "已支付", "sent", "已发货", "arrived", "已收货",
				"appraised", "已评价", "cancelled", "已取消", "done", "已完成" };
		for (int i = 0; i < st.length; i += 2) STATUS_NAMES.put(st[i], st[i + 1]);
	}

	private JsonObject orderView(JsonObject o) {
		JsonObject v = o.deepCopy();
		for (String k : new String[] { "memid", "kind", "state", "paidbalance", "appraisal", "deleted" }) v.remove(k);
		String st = s(o, "state");
		if ("home".equals(s(o, "kind")) && "arrived".equals(st)) st = "done";
		v.addProperty("status", STATUS_NAMES.get(st));
		JsonArray ca = new JsonArray();
		for (String c : cando(o)) {
			JsonObject x = new JsonObject();
			x.addProperty("cando", c);
			x.addProperty("candoname", "home".equals(s(o, "kind")) && "docnoarrive".equals(c) ? "服务完成" : CANDO_NAMES.get(c));
			ca.add(x);
		}
		v.add("candoarray", ca);
		return v;
	}

	private JsonObject orderAction(JsonObject me, String kind, String docno, String action) {
		JsonObject o = order(me, kind, docno);
		if (o == null) return answer(0, "订单不存在");
		if (!cando(o).contains(action)) return answer(0, "该订单当前不能" + CANDO_NAMES.get(action));
		if ("docnodelete".equals(action)) {
			o.addProperty("deleted", true);
			return answer(1, "删除成功");
		}
		if ("docnoarrive".equals(action)) {
			o.addProperty("state", "arrived");
			return answer(1, "home".equals(kind) ? "服务已完成" : "已确认收货");
		}
		// 取消: 退回余额, 积分和库存
		if (o.has("paidbalance")) me.addProperty("balance", round(d(me, "balance") + d(o, "paidbalance")));
		if (o.has("useinte") && !s(o, "useinte").isEmpty()) usePoints(me, -parseInt(s(o, "useinte")));
		if ("shop".equals(kind))
			for (JsonElement e : o.getAsJsonArray("goodarray")) {
				JsonObject l = e.getAsJsonObject(), g = good(s(l, "parent"));
				g.addProperty("stock", g.get("stock").getAsInt() + l.get("num").getAsInt());
				g.addProperty("sold", g.get("sold").getAsInt() - l.get("num").getAsInt());
			}
		o.addProperty("state", "cancelled");
		return answer(1, "订单已取消");
	}

	private JsonObject appraise(JsonObject me, String docno, String star, String starmark) {
		JsonObject o = order(me, "shop", docno);
		if (o == null) return answer(0, "订单不存在");
		if (!cando(o).contains("docnoappraisedo")) return answer(0, "该订单当前不能评价");
		int st = parseInt(star);
		if (st < 0 || st > 5) return answer(0, "请选择评分");
		JsonObject r = new JsonObject();
		r.addProperty("shop", s(o, "shop"));
		r.addProperty("mobilephone", masked(s(me, "mobilephone")));
		r.addProperty("imageurl", s(me, "iconimageurl"));
		r.addProperty("starnum", String.valueOf(st));
		r.addProperty("starmark", starmark);
		r.addProperty("stardate", today());
		shopreviews.add(r);
		o.add("appraisal", r);
		o.addProperty("state", "appraised");
		return answer(1, "评价成功");
	}

	private JsonObject appraisal(JsonObject me, String docno) {
		JsonObject o = order(me, null, docno);
		if (o == null || !o.has("appraisal")) return answer(0, "该订单还没有评价");
		return data(pick(o.getAsJsonObject("appraisal"), "starnum", "starmark", "stardate"));
	}

	private JsonArray shopappraiselist(String shop) {
		JsonArray out = new JsonArray();
		for (JsonObject r : sortedDesc(objects(shopreviews), "stardate"))
			if (s(r, "shop").equals(shop)) out.add(pick(r, "starnum", "starmark", "stardate", "mobilephone", "imageurl"));
		return out;
	}

	// ---------------------------------------------------------------- nearby merchants

	private JsonArray aroundshoplist(String smlclass, String bigclass, String two, String intelligen) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject sh : objects(arr("shops"))) {
			if (!"3".equals(s(sh, "shopatt"))) continue;
			if (!smlclass.isEmpty() && !s(sh, "smlclass").equals(smlclass)) continue;
			if (!bigclass.isEmpty() && !s(sh, "bigclass").equals(bigclass)) continue;
			if (!two.isEmpty() && !s(sh, "aroundclasstwo").equals(two)) continue;
			JsonObject o = pick(sh, "shop", "shopname", "capitaavg", "ifhot", "imageurl", "shopaddress", "rangecell", "shopatt");
			double[] st = stars(shopreviews, "shop", s(sh, "shop"));
			o.addProperty("starnum", String.valueOf(Math.round(st[0])));
			o.addProperty("realstarnum", fmt(st[0]));
			o.addProperty("revnum", String.valueOf((int) st[1]));
			o.addProperty("ordconqty", String.valueOf(sh.get("ordconqty").getAsInt()));
			l.add(o);
		}
		final String key = "I2".equals(intelligen) ? "realstarnum" : "I3".equals(intelligen) ? "ordconqty" : "I4".equals(intelligen) ? "capitaavg" : null;
		if (key != null) Collections.sort(l, (a, b) -> "I4".equals(intelligen) ? Double.compare(d(a, key), d(b, key)) : Double.compare(d(b, key), d(a, key)));
		JsonArray out = new JsonArray();
		for (JsonObject o : l) out.add(o);
		return out;
	}

	/** The average starnum of the reviews whose field is value, and their count. */
	private static double[] stars(JsonArray reviews, String field, String value) {
		double sum = 0;
		int n = 0;
		for (JsonObject r : objects(reviews)) if (s(r, field).equals(value)) { sum += d(r, "starnum"); n++; }
		return new double[] { n == 0 ? 0 : sum / n, n };
	}

	// ---------------------------------------------------------------- home services

	private JsonObject homebiglist(String homeserviceid) {
		JsonObject hs = find("homeservices", "homeserviceid", homeserviceid);
		if (hs == null) return answer(0, "服务不存在");
		JsonObject d = new JsonObject();
		d.addProperty("homeservicedesc", s(hs, "homeservicedesc"));
		JsonArray big = new JsonArray();
		for (JsonObject b : objects(arr("homebig")))
			if (s(b, "homeserviceid").equals(homeserviceid)) {
				JsonObject o = pick(b, "homebigclassid", "homebigclassname", "imageurl");
				o.add("smalllist", homesmall(s(b, "homebigclassid")));
				o.addProperty("count", 0);
				big.add(o);
			}
		d.add("bigarray", big);
		return data(d);
	}

	private JsonArray homesmall(String bigid) {
		JsonArray out = new JsonArray();
		for (JsonObject x : objects(arr("homesmall")))
			if (s(x, "homebigclassid").equals(bigid)) {
				JsonObject o = pick(x, "homesmallclassid", "homesmallclassname");
				o.addProperty("price", fmt(d(x, "price")));
				o.addProperty("parentid", bigid);
				o.addProperty("count", 0);
				out.add(o);
			}
		return out;
	}

	private JsonObject servicetime() {
		JsonObject st = seed.getAsJsonObject("servicetime");
		JsonObject d = new JsonObject();
		JsonArray dates = new JsonArray();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < st.get("days").getAsInt(); i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			JsonObject o = new JsonObject();
			o.addProperty("servicedate", f.format(c.getTime()));
			dates.add(o);
		}
		d.add("datearray", dates);
		d.add("hourarray", wrap(st.getAsJsonArray("hours"), "servicehour"));
		d.add("minutearray", wrap(st.getAsJsonArray("minutes"), "serviceminute"));
		return data(d);
	}

	private JsonArray wrap(JsonArray values, String key) {
		JsonArray out = new JsonArray();
		for (JsonElement e : values) {
			JsonObject o = new JsonObject();
			o.addProperty(key, e.getAsString());
			out.add(o);
		}
		return out;
	}

	/** home goods "id!count@..." as item -> count; null when wrong or from two services. */
	private Map<JsonObject, Integer> parseHomeGoods(String text) {
		return parseLines(text, id -> find("homesmall", "homesmallclassid", id),
				x -> s(find("homebig", "homebigclassid", s(x, "homebigclassid")), "homeserviceid"));
	}

	private JsonObject homeQuote(JsonObject me, Map<JsonObject, Integer> lines, String ifpoint) {
		double sum = 0;
		for (Map.Entry<JsonObject, Integer> e : lines.entrySet()) sum += d(e.getKey(), "price") * e.getValue();
		JsonObject rule = seed.getAsJsonObject("homepoint");
		int rate = rule.get("pointrate").getAsInt();
		int cap = pointsCap(me, rule);
		int points = 0;
		if ("Y".equals(ifpoint)) points = Math.max(0, Math.min(cap / rate, (int) Math.floor(sum)) * rate);
		JsonObject o = new JsonObject();
		o.addProperty("pointtop", s(rule, "pointtop"));
		o.addProperty("cloudpoint", String.valueOf(me.get("cloudpoint").getAsInt()));
		o.addProperty("sumchargeamt", fmt(sum));
		o.addProperty("curtpoint", String.valueOf(points));
		o.addProperty("curtamt", fmt(points / (double) rate));
		o.addProperty("realamt", fmt(sum - points / (double) rate));
		o.addProperty("money", fmt(sum - points / (double) rate));
		o.addProperty("docno", "");
		return o;
	}

	private JsonObject chargesinfo(JsonObject me, String goodsText, String ifpoint) {
		Map<JsonObject, Integer> lines = parseHomeGoods(goodsText);
		if (lines == null) return answer(0, "请选择服务项目");
		return data(homeQuote(me, lines, ifpoint));
	}

	private JsonObject homeorder(JsonObject me, String autroomguid, String goodsText, String ifpoint, String remark, String servicetime) {
		JsonObject b = myRoomBinding(me, autroomguid);
		if (b == null) return answer(0, "请先设置住址");
		Map<JsonObject, Integer> lines = parseHomeGoods(goodsText);
		if (lines == null) return answer(0, "请选择服务项目");
		if (servicetime.trim().isEmpty()) return answer(0, "请选择服务时间");
		JsonObject q = homeQuote(me, lines, ifpoint);
		JsonObject big = find("homebig", "homebigclassid", s(lines.keySet().iterator().next(), "homebigclassid"));
		JsonObject hs = find("homeservices", "homeserviceid", s(big, "homeserviceid"));
		JsonObject o = newOrder(me, "home", "HO");
		o.addProperty("title", s(hs, "homeservicename"));
		o.addProperty("homeservicename", s(hs, "homeservicename"));
		o.addProperty("name", s(hs, "homeservicename"));
		o.addProperty("imageurl", s(hs, "imageurl"));
		o.addProperty("address", addressText(b));
		o.addProperty("bz", remark);
		o.addProperty("servicetime", servicetime);
		o.addProperty("shpamt", d(q, "sumchargeamt"));
		o.addProperty("useinte", s(q, "curtpoint"));
		o.addProperty("useinteamt", d(q, "curtamt"));
		o.addProperty("realamt", d(q, "realamt"));
		o.addProperty("money", d(q, "realamt"));
		o.addProperty("paymentname", "");
		JsonArray ga = new JsonArray();
		for (Map.Entry<JsonObject, Integer> e : lines.entrySet()) {
			JsonObject l = pick(e.getKey(), "homesmallclassid", "homesmallclassname");
			l.addProperty("num", e.getValue());
			l.addProperty("price", d(e.getKey(), "price"));
			l.addProperty("iamgeurl", s(big, "imageurl"));
			ga.add(l);
		}
		o.add("goodarray", ga);
		usePoints(me, parseInt(s(q, "curtpoint")));
		if (d(o, "money") <= 0) settle(me, o, "积分抵扣");
		JsonObject r = pick(q, "pointtop", "cloudpoint", "sumchargeamt", "curtpoint", "curtamt", "realamt");
		r.addProperty("cloudpoint", String.valueOf(me.get("cloudpoint").getAsInt()));
		r.addProperty("money", fmt(d(o, "money")));
		r.addProperty("docno", s(o, "docno"));
		return data(r, "预约成功");
	}

	// ---------------------------------------------------------------- health

	private JsonArray bodyparts(String sex) {
		JsonArray out = new JsonArray();
		for (JsonObject b : objects(arr("bodyparts")))
			if (s(b, "sex").isEmpty() || s(b, "sex").equals(sex)) out.add(pick(b, "bodypart", "bodygra", "bodypartname"));
		return out;
	}

	/** A body part asked for by its id (BP01) or by the body map's code (head). */
	private String bodypart(String idOrCode) {
		for (JsonObject b : objects(arr("bodyparts")))
			if (s(b, "bodygra").equals(idOrCode)) return s(b, "bodypart");
		return idOrCode;
	}

	private JsonArray diseases(String sex, String symptomText) {
		Set<String> picked = new HashSet<String>();
		for (String x : symptomText.split(",")) if (!x.trim().isEmpty()) picked.add(x.trim());
		List<JsonObject> hits = new ArrayList<JsonObject>();
		final Map<JsonObject, Integer> score = new HashMap<JsonObject, Integer>();
		for (JsonObject dz : objects(arr("diseases"))) {
			if (!s(dz, "sex").isEmpty() && !s(dz, "sex").equals(sex)) continue;
			int n = 0;
			for (JsonElement e : dz.getAsJsonArray("symptoms")) if (picked.contains(e.getAsString())) n++;
			if (n > 0) { hits.add(dz); score.put(dz, n); }
		}
		Collections.sort(hits, (a, b) -> score.get(b) - score.get(a));
		JsonArray out = new JsonArray();
		for (JsonObject dz : hits) {
			out.add(pick(dz, "disease", "diseasename", "divname", "diseasedesc"));
		}
		return out;
	}

	private JsonObject diseaseDetail(String id) {
		JsonObject dz = find("diseases", "disease", id);
		if (dz == null) return answer(0, "疾病不存在");
		return data(pick(dz, "disease", "diseasename", "divname", "diseasedesc", "diseaseeti", "diseasesym", "diseasemed", "diseasetre"));
	}

	private JsonArray vaccines(String birthday, String name, String flag) {
		JsonArray out = new JsonArray();
		Date born;
		try {
			born = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(birthday);
		} catch (Exception e) {
			return out;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (JsonObject vc : objects(arr("vaccines"))) {
			if (!s(vc, "flag").equals(flag)) continue;
			if (!name.isEmpty() && !s(vc, "vaccinename").contains(name)) continue;
			Calendar c = Calendar.getInstance();
			c.setTime(born);
			c.add(Calendar.DAY_OF_MONTH, vc.get("days").getAsInt());
			JsonObject o = pick(vc, "vaccinename", "vacage", "lnodose");
			o.addProperty("vaccinedate", f.format(c.getTime()));
			o.addProperty("activitylink", root + "page/vaccine/" + s(vc, "flag") + s(vc, "vacseq"));
			out.add(o);
		}
		return out;
	}

	private JsonObject vaccineRemind(String date, String name) {
		if (date.isEmpty() || name.isEmpty()) return answer(0, "提醒信息不完整");
		return answer(1, "设置成功");
	}

	// ---------------------------------------------------------------- butler, reviews, feedback

	private JsonObject privatewaiter(String buildingguid) {
		JsonObject b = find("butlers", "buildingguid", buildingguid);
		if (b == null) return data(JsonNull.INSTANCE, "暂时没有数据");
		JsonObject o = pick(b, "butlersername", "emplimageurl", "workerno", "telphone", "workyear", "workmark", "ifstar");
		double[] st = stars(butlerreviews, "buildingguid", buildingguid);
		o.addProperty("starnum", fmt(st[0]));
		o.addProperty("revnum", String.valueOf((int) st[1]));
		return data(o);
	}

	private JsonArray discusslist(String buildingguid) {
		JsonArray out = new JsonArray();
		for (JsonObject r : sortedDesc(objects(butlerreviews), "docdate"))
			if (s(r, "buildingguid").equals(buildingguid))
				out.add(pick(r, "docno", "docdate", "starnum", "starmark", "mobilephone", "iconimageurl", "ifauthen"));
		return out;
	}

	private JsonObject todiscuss(JsonObject me, String star, String starmark) {
		JsonObject b = defaultBinding(me);
		JsonObject r0 = room(b);
		if (r0 == null) return answer(0, "请先设置住址");
		int st = parseInt(star);
		if (st < 0 || st > 5) return answer(0, "请选择评分");
		if (starmark.trim().isEmpty()) return answer(0, "请填写评价内容");
		JsonObject r = new JsonObject();
		r.addProperty("docno", "BR" + (++seq));
		r.addProperty("buildingguid", s(r0, "buildingguid"));
		r.addProperty("mobilephone", masked(s(me, "mobilephone")));
		r.addProperty("iconimageurl", s(me, "iconimageurl"));
		r.addProperty("ifauthen", b.get("authenstate").getAsInt() == 2 ? "Y" : "N");
		r.addProperty("starnum", String.valueOf(st));
		r.addProperty("starmark", starmark);
		r.addProperty("docdate", now());
		butlerreviews.add(r);
		return answer(1, "评论成功");
	}

	private JsonObject suggestion(String content) {
		if (content.trim().isEmpty()) return answer(0, "请填写反馈内容");
		return code(1, "发送成功", 1);
	}

	// ---------------------------------------------------------------- the property office's side

	/** GET /admin: what the property office does; tests call it, the app never does. */
	synchronized JsonObject admin(Map<String, String> p) {
		String action = v(p, "action");
		switch (action) {
		case "approve": {
			JsonObject b = find(bindings, "autroomguid", v(p, "autroomguid"));
			if (b == null || b.get("authenstate").getAsInt() != 1) return answer(0, "没有待审核的认证");
			b.addProperty("authenstate", 2);
			return answer(1, "已通过");
		}
		case "repairdone": {
			for (JsonObject f : repairs)
				if (s(f, "docno").equals(v(p, "docno")) && !s(f, "status").equals("W3") && !s(f, "status").equals("W4")) {
					JsonObject dept = seed.getAsJsonObject("repairdept");
					for (String k : new String[] { "bxdeptname", "workuser" }) f.addProperty(k, s(dept, k));
					f.addProperty("calldesc", "已上门维修完毕");
					f.addProperty("unfinishstate", "1");
					f.addProperty("status", "W3");
					f.addProperty("statusdesc", "待评价");
					JsonObject im = new JsonObject();
					im.addProperty("imgurl", root + "img/repair_done_" + s(f, "docno") + ".png");
					f.getAsJsonArray("imgarray2").add(im);
					return answer(1, "已转入评价");
				}
			return answer(0, "没有这张未完成的报修单");
		}
		case "dispatch": {
			JsonObject o = find(orders, "docno", v(p, "docno"));
			if (o == null || !"shop".equals(s(o, "kind")) || !Arrays.asList("paid", "cod").contains(s(o, "state")))
				return answer(0, "没有待发货的订单");
			o.addProperty("state", "sent");
			return answer(1, "已发货");
		}
		case "paid": {
			JsonObject o = find(orders, "docno", v(p, "docno"));
			if (o == null || !"unpaid".equals(s(o, "state"))) return answer(0, "没有待支付的订单");
			JsonObject way = find("cashierways", "payment", s(o, "payment"));
			settle(member(s(o, "memid")), o, way == null ? "在线支付" : s(way, "paymentname"));
			return answer(1, "已到账");
		}
		default:
			return answer(0, "actions: approve (autroomguid); repairdone, dispatch, paid (docno)");
		}
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject newOrder(JsonObject me, String kind, String prefix) {
		JsonObject o = new JsonObject();
		o.addProperty("docno", prefix + stamp() + (++seq));
		o.addProperty("memid", s(me, "memid"));
		o.addProperty("kind", kind);
		o.addProperty("state", "unpaid");
		o.addProperty("appdate", now());
		o.addProperty("mobilephone", s(me, "mobilephone"));
		for (String k : new String[] { "title", "bz", "shop", "shopatt", "address", "shipmetname", "paymentname", "name", "imageurl",
				"homeservicename", "useinte" }) o.addProperty(k, "");
		for (String k : new String[] { "orderamt", "disfeeamt", "curtamt", "money", "shpamt", "realamt", "useinteamt" })
			o.addProperty(k, 0);
		o.add("goodarray", new JsonArray());
		orders.add(0, o);
		return o;
	}

	/** The member's order docno of kind (any kind for null), or null. */
	private JsonObject order(JsonObject me, String kind, String docno) {
		return find(myOrders(me, kind), "docno", docno);
	}

	/** The member's orders of kind (every kind for null) that are not deleted. */
	private List<JsonObject> myOrders(JsonObject me, String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : orders)
			if (s(o, "memid").equals(s(me, "memid")) && (kind == null || s(o, "kind").equals(kind)) && !o.has("deleted")) out.add(o);
		return out;
	}

	private JsonObject member(String memid) {
		return find(members, "memid", memid);
	}

	private JsonObject memberByMobile(String mobile) {
		return find(members, "mobilephone", mobile);
	}

	private List<JsonObject> myBindings(JsonObject me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject b : objects(bindings)) if (s(b, "memid").equals(s(me, "memid"))) out.add(b);
		return out;
	}

	private JsonObject myBinding(JsonObject me, String autroomguid) {
		for (JsonObject b : myBindings(me)) if (s(b, "autroomguid").equals(autroomguid)) return b;
		return null;
	}

	private JsonObject defaultBinding(JsonObject me) {
		for (JsonObject b : myBindings(me)) if ("Y".equals(s(b, "ifdefault"))) return b;
		return null;
	}

	private JsonObject room(JsonObject binding) {
		return binding == null ? null : find("rooms", "roomguid", s(binding, "roomguid"));
	}

	private JsonArray arr(String key) {
		return seed.getAsJsonArray(key);
	}

	private JsonObject find(String key, String field, String value) {
		return find(arr(key), field, value);
	}

	private static JsonObject find(JsonArray a, String field, String value) {
		return find(objects(a), field, value);
	}

	private static JsonObject find(List<JsonObject> l, String field, String value) {
		for (JsonObject o : l) if (s(o, field).equals(value)) return o;
		return null;
	}

	private static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}

	private static List<JsonObject> sortedDesc(List<JsonObject> l, final String key) {
		Collections.sort(l, (a, b) -> s(b, key).compareTo(s(a, key)));
		return l;
	}

	private static JsonArray select(JsonArray a, String field, String value, String... keys) {
		JsonArray out = new JsonArray();
		for (JsonObject o : objects(a)) if (s(o, field).equals(value)) out.add(pick(o, keys));
		return out;
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) out.addProperty(k, s(o, k));
		return out;
	}

	/** A string value ("" when missing or null; numbers as written). */
	private static String s(JsonObject o, String k) {
		if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
		JsonElement e = o.get(k);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static double d(JsonObject o, String k) {
		String x = s(o, k);
		try {
			return x.isEmpty() ? 0 : Double.parseDouble(x);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String v(Map<String, String> p, String k) {
		String x = p.get(k);
		return x == null ? "" : x;
	}

	private static int parseInt(String x) {
		try {
			return Integer.parseInt(x.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String masked(String mobile) {
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	private static double round(double x) {
		return BigDecimal.valueOf(x).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/** Money as text: "0", "12.5", "1611". */
	private static String fmt(double x) {
		return BigDecimal.valueOf(x).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
				.replaceAll("^0E.*", "0");
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	private static String stamp() {
		return new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
	}

	static JsonObject answer(int result, String msg) {
		JsonObject a = new JsonObject();
		a.addProperty("result", result);
		a.addProperty("msg", msg);
		return a;
	}

	private static JsonObject code(int result, String msg, int resultcode) {
		JsonObject a = answer(result, msg);
		a.addProperty("resultcode", resultcode);
		return a;
	}

	private static JsonObject data(JsonElement d) {
		return data(d, "成功");
	}

	private static JsonObject data(JsonElement d, String msg) {
		JsonObject a = answer(1, msg);
		a.addProperty("resultcode", 1);
		a.add("data", d);
		return a;
	}

	private static JsonObject withArray(JsonObject a, String key, JsonArray d) {
		a.add(key, d);
		return a;
	}
}
