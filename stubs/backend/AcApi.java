/*
 * Stand-in for the app's backend server, which can't be had: the "ac" calls ({"ac":…,"ad":{…}}
 * posted to /api on api.example, api.service.example, io.travelapp.example and the crash-report
 * hosts), written from this app's providers and parsers.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.Store.Post;
import backend.Store.Route;
import backend.Store.Setting;
import backend.Store.Trip;
import backend.Store.TripRow;
import backend.Store.Tribe;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * ac 接口。列表的 ad 为 {pageno, pagesize, data:[{tb, recordcount, td:[…]}]}；X001A 回整个报文。
 */
final class AcApi {

	private AcApi() {
	}

	static Reply handle(Store s, Call call) {
		String ac = Js.str(call.params, "ac");
		JsonObject ad = call.ad();
		switch (ac) {
		case "EXCEPTION":
			s.exceptions.add(Js.obj("host", call.host, "msg", Js.str(ad, "msg"), "time", System.currentTimeMillis()));
			return BackendServer.ok(null);
		case "U003A":
			return sendCode(s, ad);
		case "U001R":
			return register(s, ad);
		case "U001L":
			return login(s, ad);
		case "U002A":
			return resetPassword(s, ad);
		case "U001E":
			return editUser(s, call, ad);
		case "U001N":
			return logout(s, call);
		case "U002C":
			return profile(s, call, ad);
		case "U100C":
			return recommend(s, call);
		case "R001C":
			return routes(s, call, ad);
		case "X001A":
			return sync(s, call, ad);
		case "Y001C":
			return posts(s, call, ad);
		case "U101A":
			return Uploads.travels(s, call);
		case "U102A":
			return deletePost(s, call, ad);
		case "U007A":
			return praise(s, call, ad);
		case "Y002C":
			return comments(s, call, ad);
		case "M002A":
			return share(s, call, ad);
		case "V001C":
			return masters(s, call, ad);
		case "W001C":
			return tribes(s, call, ad);
		case "W001A":
			return saveTribe(s, call, ad);
		case "M001B":
			return tribeDetail(s, call, ad);
		case "W002A":
			return tribeMembers(s, call, ad);
		case "M001M":
			return tribeMemberList(s, call, ad);
		case "U005C":
			return followList(s, call, ad);
		case "U001A":
			s.devices.add(Js.obj("user", call.header("user"), "hid", call.header("hid"), "params", call.params));
			return BackendServer.ok(null);
		case "M001A":
			BackendServer.needUser(s, call);
			s.chatMessages.add(Js.obj("user", call.header("user"), "params", call.params));
			return BackendServer.ok(null);
		default:
			throw new Fail("未知的接口：" + ac);
		}
	}

	// ---------------------------------------------------------------- 列表

	/**
	 * 按 ad.pageno/ad.pagesize 分页（没有时全部），回 {pageno, pagesize, data:[{tb, recordcount, td}]}
	 */
	static JsonObject page(String tb, List<JsonObject> rows, JsonObject ad) {
		int pageno = Math.max(1, Js.integer(ad, "pageno", 1));
		int pagesize = Js.integer(ad, "pagesize", 0);
		List<JsonObject> td = rows;
		if (pagesize > 0) {
			int from = Math.min(rows.size(), (pageno - 1) * pagesize);
			int to = Math.min(rows.size(), from + pagesize);
			td = rows.subList(from, to);
		}
		JsonObject data = Js.obj("tb", tb, "recordcount", String.valueOf(rows.size()));
		data.add("td", Js.arr(td));
		JsonArray list = new JsonArray();
		list.add(data);
		JsonObject out = Js.obj("pageno", String.valueOf(pageno), "pagesize", String.valueOf(pagesize > 0 ? pagesize : rows.size()));
		out.add("data", list);
		return out;
	}

	/**
	 * 搜索词：以 ### 开头时为 "###U12"（某用户的），回 null 与用户；否则为关键字
	 */
	static User ownerOf(Store s, String serch) {
		if (serch.startsWith("###")) {
			User u = s.userById(serch.substring(3));
			if (u == null) {
				throw new Fail("用户不存在");
			}
			return u;
		}
		return null;
	}

	static boolean contains(String keyword, String... texts) {
		for (String t : texts) {
			if (t != null && t.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- 账号

	private static Reply sendCode(Store s, JsonObject ad) {
		String mobile = Js.str(ad, "mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号格式不正确");
		}
		int digits = 4 + s.random.nextInt(3);
		int bound = (int) Math.pow(10, digits);
		String code = String.valueOf(bound / 10 + s.random.nextInt(bound - bound / 10));
		SmsGateway.send(mobile, code);
		return BackendServer.ok(null);
	}

	private static Reply register(Store s, JsonObject ad) {
		String phone = Js.str(ad, "username").trim();
		String password = Js.str(ad, "password");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail("手机号格式不正确");
		}
		if (password.length() < 6) {
			throw new Fail("密码最少6位。");
		}
		if (s.usersByPhone.containsKey(phone)) {
			throw new Fail("该手机号已注册");
		}
		if (!SmsGateway.check(phone, Js.str(ad, "valicode").trim())) {
			throw new Fail("验证码错误");
		}
		User u = s.newUser(phone, password);
		u.nickname = "用户" + phone.substring(phone.length() - 4);
		u.photo = Js.str(ad, "photo");
		s.giveSeed(u);
		SmsGateway.consume(phone);
		return BackendServer.ok(userBean(s, u));
	}

	private static Reply login(Store s, JsonObject ad) {
		User u = s.usersByPhone.get(Js.str(ad, "username").trim());
		if (u == null || !u.password.equals(Js.str(ad, "password"))) {
			throw new Fail("用户名或密码错误");
		}
		return BackendServer.ok(userBean(s, u));
	}

	private static Reply resetPassword(Store s, JsonObject ad) {
		String phone = Js.str(ad, "mobile").trim();
		User u = s.usersByPhone.get(phone);
		if (u == null) {
			throw new Fail("该手机号未注册");
		}
		if (!SmsGateway.check(phone, Js.str(ad, "validate").trim())) {
			throw new Fail("验证码错误");
		}
		String password = Js.str(ad, "password");
		if (password.isEmpty()) {
			throw new Fail("请先填写新密码。");
		}
		u.password = password;
		SmsGateway.consume(phone);
		return BackendServer.ok(null);
	}

	private static Reply editUser(Store s, Call call, JsonObject ad) {
		User u = BackendServer.needUser(s, call);
		if (ad.has("nickname")) {
			String nickname = Js.str(ad, "nickname").trim();
			if (nickname.isEmpty()) {
				throw new Fail("昵称不能为空。");
			}
			u.nickname = nickname;
		}
		if (ad.has("password")) {
			if (Js.str(ad, "password").isEmpty()) {
				throw new Fail("请输入密码。");
			}
			u.password = Js.str(ad, "password");
		}
		if (ad.has("sex")) {
			u.sex = Js.integer(ad, "sex", u.sex);
		}
		if (ad.has("photo") && !Js.str(ad, "photo").isEmpty()) {
			u.photo = Js.str(ad, "photo");
		}
		if (ad.has("address")) {
			u.address = Js.str(ad, "address");
		}
		if (ad.has("tags")) {
			u.tags = Js.str(ad, "tags");
		}
		if (ad.has("intro")) {
			u.intro = Js.str(ad, "intro");
		}
		return BackendServer.ok(userBean(s, u));
	}

	/**
	 * 退出登录：回一个游客聊天账号（每台设备一个）
	 */
	private static Reply logout(Store s, Call call) {
		String hid = call.header("hid");
		String guest = hid.isEmpty() ? null : s.guests.get(hid);
		if (guest == null) {
			guest = "G" + (s.nextGuestId++);
			if (!hid.isEmpty()) {
				s.guests.put(hid, guest);
			}
		}
		return BackendServer.ok(Js.obj("hx_user", guest, "hx_pwd", guest + "pwd"));
	}

	/** UserBean：登录、注册、修改资料的回复 */
	static JsonObject userBean(Store s, User u) {
		return Js.obj("sex", u.sex, "nickname", u.nickname, "v_level", u.vLevel, "v_exp", u.vExp, "photo", u.photo,
				"intro", u.intro, "u_fans", s.fansOf(u.id).size(), "u_follow", s.followingOf(u.id).size(),
				"u_exp", u.uExp, "u_level", u.uLevel, "hx_user", u.hxUser(), "hx_pwd", u.hxPwd, "tags", u.tags,
				"address", u.address);
	}

	/**
	 * 用户资料（UserMessageBean）：userid 为空时是自己
	 */
	private static Reply profile(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		User u;
		if (Js.str(ad, "userid").isEmpty()) {
			u = BackendServer.needUser(s, call);
		} else {
			u = s.userById(Js.str(ad, "userid"));
			if (u == null) {
				throw new Fail("用户不存在");
			}
		}
		int[] counts = new int[6];
		for (Post p : s.posts.values()) {
			if (p.uid == u.id && p.parent == 0 && visible(p, me)) {
				int t = (int) Store.idNumber(p.type, "");
				if (t >= 1 && t <= 5) {
					counts[t]++;
				}
			}
		}
		String praise = me != null && s.follows(me.id, u.id) ? "1" : "0";
		return BackendServer.ok(Js.obj("sex", u.sex, "nickname", u.nickname, "photo", u.photo, "intro", u.intro,
				"tags", u.tags, "address", u.address, "hx_user", u.hxUser(), "st_praise", praise,
				"u_follow", s.followingOf(u.id).size(), "u_fans", s.fansOf(u.id).size(), "u_exp", u.uExp,
				"u_level", u.uLevel, "v_level", u.vLevel, "v_exp", u.vExp, "c1_travels", counts[1],
				"c2_dragon", counts[2], "c3_company", counts[3], "c4_qustion", counts[4], "c5_silkbag", counts[5]));
	}

	// ---------------------------------------------------------------- 关注、点赞、收藏、浏览

	/**
	 * U007A：praisefor 为对象id（前加 "-" 为取消），property 1 关注 2 点赞 32 收藏 0 浏览
	 */
	private static Reply praise(Store s, Call call, JsonObject ad) {
		String target = Js.str(ad, "praisefor").trim();
		String property = Js.str(ad, "property").trim();
		boolean cancel = target.startsWith("-");
		if (cancel) {
			target = target.substring(1);
		}
		if ("0".equals(property)) {
			if (target.startsWith("Y")) {
				Post p = s.posts.get(Store.idNumber(target, "Y"));
				if (p == null) {
					throw new Fail("游记不存在");
				}
				p.views++;
			}
			return BackendServer.ok(null);
		}
		User me = BackendServer.needUser(s, call);
		if ("1".equals(property)) {
			if (target.startsWith("W")) {
				Tribe t = tribe(s, target);
				flag(t.followers, me.id, cancel);
			} else {
				User u = s.userById(target);
				if (u == null) {
					throw new Fail("用户不存在");
				}
				if (u.id == me.id) {
					throw new Fail("不能关注自己");
				}
				flag(Store.followSet(s.following, me.id), u.id, cancel);
			}
		} else if ("2".equals(property)) {
			if (target.startsWith("R")) {
				flag(route(s, target).likedBy, me.id, cancel);
			} else {
				Post p = s.posts.get(Store.idNumber(target, "Y"));
				if (p == null) {
					throw new Fail("游记不存在");
				}
				flag(p.likedBy, me.id, cancel);
			}
		} else if ("32".equals(property)) {
			flag(route(s, target).collectedBy, me.id, cancel);
		} else {
			throw new Fail("操作类型不正确");
		}
		return BackendServer.ok(null);
	}

	private static void flag(Set<Long> set, long id, boolean cancel) {
		if (cancel) {
			set.remove(id);
		} else {
			set.add(id);
		}
	}

	private static Route route(Store s, String routid) {
		Route r = s.routes.get(Store.idNumber(routid, "R"));
		if (r == null) {
			throw new Fail("线路不存在");
		}
		return r;
	}

	private static Tribe tribe(Store s, String umallid) {
		Tribe t = s.tribes.get(Store.idNumber(umallid, "W"));
		if (t == null) {
			throw new Fail("部落不存在");
		}
		return t;
	}

	private static Reply share(Store s, Call call, JsonObject ad) {
		JsonObject rec = ad.deepCopy();
		rec.addProperty("user", call.header("user"));
		rec.addProperty("time", System.currentTimeMillis());
		s.shares.add(rec);
		return BackendServer.ok(null);
	}

	// ---------------------------------------------------------------- 游记

	static final String[] TYPE_NAMES = {"", "猫印", "接龙", "旅伴", "问答", "锦囊"};

	/** 私密的猫印（property "1"）只有作者看得到 */
	static boolean visible(Post p, User me) {
		return !"1".equals(Js.str(p.ad, "property")) || !"1".equals(p.type) || (me != null && me.id == p.uid);
	}

	static String mapUrl(Post p) {
		return "http://app.example/r/map.html?yid=" + p.yid();
	}

	static String postTitle(Post p) {
		String title = Js.str(p.ad, "title");
		if (!title.isEmpty()) {
			return title;
		}
		int t = (int) Store.idNumber(p.type, "");
		String name = t >= 1 && t <= 5 ? TYPE_NAMES[t] : "游记";
		String place = Js.str(p.ad, "aim_add").isEmpty() ? Js.str(p.ad, "pos_add") : Js.str(p.ad, "aim_add");
		return place.isEmpty() ? name : name + "·" + place;
	}

	/** 游记的文字：content；旅伴帖没有 content 时为它的邀请 claim_note */
	private static String postText(Post p) {
		String content = Js.str(p.ad, "content");
		return content.isEmpty() ? Js.str(p.ad, "claim_note") : content;
	}

	private static int commentCount(Store s, Post p) {
		int n = 0;
		for (Post c : s.posts.values()) {
			if (c.parent == p.id) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject postRow(Store s, Post p, User me) {
		User author = s.users.get(p.uid);
		int praise = 0;
		if (me != null && s.follows(me.id, p.uid)) {
			praise |= 1;
		}
		if (me != null && p.likedBy.contains(me.id)) {
			praise |= 2;
		}
		return Js.obj("yid", p.yid(), "type", p.type, "userid", author.hxUser(), "showname", author.nickname,
				"showicon", author.photo, "title", postTitle(p), "content", postText(p), "photos", p.photos,
				"timestamp", String.valueOf(p.time), "pos_lo", p.posLo, "pos_la", p.posLa,
				"pos_add", Js.str(p.ad, "pos_add"), "aim_lo", Js.str(p.ad, "aim_lo"), "aim_la", Js.str(p.ad, "aim_la"),
				"aim_add", Js.str(p.ad, "aim_add"), "views", String.valueOf(p.views),
				"likes", String.valueOf(p.likedBy.size()), "comments", String.valueOf(commentCount(s, p)),
				"concerns", String.valueOf(s.fansOf(p.uid).size()), "st_praise", String.valueOf(praise), "series", "",
				"sortvalue", String.valueOf(p.time), "mapurl", mapUrl(p));
	}

	private static final Comparator<Post> NEWEST_POST = (a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
			: Long.compare(b.id, a.id);

	private static Reply posts(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		String type = Js.str(ad, "type").trim();
		String serch = Js.str(ad, "serch").trim();
		String showUser = Js.str(ad, "show_userid").trim();
		User owner = ownerOf(s, serch);
		if (!showUser.isEmpty()) {
			owner = s.userById(showUser);
			if (owner == null) {
				throw new Fail("用户不存在");
			}
		}
		List<Post> list = new ArrayList<Post>();
		for (Post p : s.posts.values()) {
			if (p.parent != 0 || !visible(p, me)) {
				continue;
			}
			if (!type.isEmpty() && !type.equals(p.type)) {
				continue;
			}
			if (owner != null && p.uid != owner.id) {
				continue;
			}
			if (!serch.isEmpty() && !serch.startsWith("###")) {
				User author = s.users.get(p.uid);
				if (!contains(serch, postText(p), postTitle(p), Js.str(p.ad, "pos_add"),
						Js.str(p.ad, "aim_add"), Js.str(p.ad, "claim_tags"), author.nickname)) {
					continue;
				}
			}
			list.add(p);
		}
		list.sort(NEWEST_POST);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Post p : list) {
			rows.add(postRow(s, p, me));
		}
		return BackendServer.ok(page("y_travels", rows, ad));
	}

	private static Reply comments(Store s, Call call, JsonObject ad) {
		Post parent = s.posts.get(Store.idNumber(Js.str(ad, "umallid"), "Y"));
		if (parent == null) {
			throw new Fail("游记不存在");
		}
		List<Post> list = new ArrayList<Post>();
		for (Post p : s.posts.values()) {
			if (p.parent == parent.id) {
				list.add(p);
			}
		}
		list.sort(NEWEST_POST);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Post p : list) {
			User author = s.users.get(p.uid);
			rows.add(Js.obj("yfollowid", p.yid(), "userid", author.hxUser(), "showname", author.nickname,
					"showicon", author.photo, "u_level", String.valueOf(author.uLevel), "title", postTitle(parent),
					"content", Js.str(p.ad, "content"), "photos", p.photos, "timestamp", String.valueOf(p.time),
					"pos_lo", p.posLo, "pos_la", p.posLa, "pos_add", Js.str(p.ad, "pos_add"),
					"sortvalue", String.valueOf(p.time), "type", parent.type));
		}
		return BackendServer.ok(page("y_follow", rows, ad));
	}

	private static Reply deletePost(Store s, Call call, JsonObject ad) {
		User me = BackendServer.needUser(s, call);
		Post p = s.posts.get(Store.idNumber(Js.str(ad, "utrid"), "Y"));
		if (p == null) {
			throw new Fail("游记不存在");
		}
		if (p.uid != me.id) {
			throw new Fail("只能删除自己的游记");
		}
		s.posts.remove(p.id);
		s.posts.values().removeIf(c -> c.parent == p.id);
		return BackendServer.ok(null);
	}

	// ---------------------------------------------------------------- 位置

	/** 一个位置（纬度、经度），为空或不是数时为 null */
	static double[] point(String la, String lo) {
		try {
			return new double[] {Double.parseDouble(la), Double.parseDouble(lo)};
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * 按与请求的位置（pos_la/pos_lo）的距离由近到远排序，距离相同的保持原来的顺序，没有位置的排在最后；
	 * 请求没有位置时不变
	 */
	static <T> void nearestFirst(List<T> list, JsonObject ad, Function<T, double[]> pointOf) {
		double[] at = point(Js.str(ad, "pos_la"), Js.str(ad, "pos_lo"));
		if (at != null) {
			list.sort(Comparator.comparingDouble(x -> {
				double[] p = pointOf.apply(x);
				return p == null ? Double.POSITIVE_INFINITY : McaApi.distanceKm(at[0], at[1], p[0], p[1]);
			}));
		}
	}

	// ---------------------------------------------------------------- 线路

	static String routeUrl(Route r) {
		return "http://app.example/r/route.html?routid=" + r.routid();
	}

	static String firstPhoto(String photos) {
		if (photos == null || photos.isEmpty()) {
			return "";
		}
		int comma = photos.indexOf(',');
		return comma < 0 ? photos : photos.substring(0, comma);
	}

	/** 常规线路显示原价，AA线路显示人均费用 */
	static String routePrice(Route r) {
		String price = "-2".equals(r.type) ? Js.str(r.ad, "money_pay") : Js.str(r.ad, "money_reward");
		return price.isEmpty() ? "0" : price;
	}

	private static JsonObject routeRow(Store s, Route r, User me) {
		User author = s.users.get(r.uid);
		int praise = 0;
		if (me != null && s.follows(me.id, r.uid)) {
			praise |= 1;
		}
		if (me != null && r.likedBy.contains(me.id)) {
			praise |= 2;
		}
		if (me != null && r.collectedBy.contains(me.id)) {
			praise |= 32;
		}
		return Js.obj("routid", r.routid(), "title", Js.str(r.ad, "title"), "routurl", routeUrl(r),
				"photo", firstPhoto(r.photos), "userid", author.hxUser(), "userphoto", author.photo,
				"vname", author.nickname, "vid", author.hxUser(), "time_start", Js.str(r.ad, "time_active"),
				"price_origin", routePrice(r), "price_member", Js.str(r.ad, "money_pay"), "price_sign", "元/人",
				"st_praise", String.valueOf(praise), "type_rout", "-2".equals(r.type) ? "2" : "1");
	}

	private static final Comparator<Route> NEWEST_ROUTE = (a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
			: Long.compare(b.id, a.id);

	private static Reply routes(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		String routype = Js.str(ad, "routype").trim();
		String serch = Js.str(ad, "serch").trim();
		User owner = ownerOf(s, serch);
		List<Route> list = new ArrayList<Route>();
		for (Route r : s.routes.values()) {
			if ("1".equals(routype) && !"-1".equals(r.type) || "2".equals(routype) && !"-2".equals(r.type)) {
				continue;
			}
			if (owner != null && r.uid != owner.id) {
				continue;
			}
			if (!serch.isEmpty() && owner == null) {
				User author = s.users.get(r.uid);
				if (!contains(serch, Js.str(r.ad, "title"), Js.str(r.ad, "content"), Js.str(r.ad, "aim_add"),
						Js.str(r.ad, "claim_tags"), author.nickname)) {
					continue;
				}
			}
			list.add(r);
		}
		list.sort(NEWEST_ROUTE);
		nearestFirst(list, ad, r -> point(Js.str(r.ad, "aim_la"), Js.str(r.ad, "aim_lo")));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Route r : list) {
			rows.add(routeRow(s, r, me));
		}
		return BackendServer.ok(page("r_route", rows, ad));
	}

	/**
	 * 系统推荐：标为推荐的线路，其次按收藏和点赞多少，最多5条
	 */
	private static Reply recommend(Store s, Call call) {
		List<Route> list = new ArrayList<Route>(s.routes.values());
		list.sort((a, b) -> {
			if (a.recom != b.recom) {
				return a.recom ? -1 : 1;
			}
			int sa = a.collectedBy.size() + a.likedBy.size();
			int sb = b.collectedBy.size() + b.likedBy.size();
			return sa != sb ? Integer.compare(sb, sa) : NEWEST_ROUTE.compare(a, b);
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Route r : list.subList(0, Math.min(5, list.size()))) {
			User author = s.users.get(r.uid);
			rows.add(Js.obj("umallid", r.routid(), "showtype", "route", "showid", r.routid(),
					"showname", Js.str(r.ad, "title"), "showicon", firstPhoto(r.photos), "showphoto", author.photo,
					"shownum", routePrice(r), "showdate", Js.str(r.ad, "time_active"),
					"showintro", Js.str(r.ad, "title"), "showmsg", Js.str(r.ad, "content"),
					"property", "-2".equals(r.type) ? "2" : "1", "h5url", routeUrl(r)));
		}
		return BackendServer.ok(page("sys_recommend", rows, new JsonObject()));
	}

	// ---------------------------------------------------------------- 达人

	private static Reply masters(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		String serch = Js.str(ad, "serch").trim();
		List<User> list = new ArrayList<User>();
		for (User u : s.users.values()) {
			if (u.vLevel > 1 && (serch.isEmpty() || contains(serch, u.nickname, u.intro, u.tags))) {
				list.add(u);
			}
		}
		list.sort((a, b) -> {
			int fa = s.fansOf(a.id).size();
			int fb = s.fansOf(b.id).size();
			return fa != fb ? Integer.compare(fb, fa) : Long.compare(a.id, b.id);
		});
		nearestFirst(list, ad, u -> point(u.posLa, u.posLo));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (User u : list) {
			rows.add(Js.obj("umallid", u.hxUser(), "name", u.nickname, "photo", u.photo, "intro", u.intro,
					"tags", u.tags, "insignia", String.valueOf(u.insignia),
					"fans", String.valueOf(s.fansOf(u.id).size()), "follow", String.valueOf(s.followingOf(u.id).size()),
					"st_praise", me != null && s.follows(me.id, u.id) ? "1" : "0"));
		}
		return BackendServer.ok(page("v_master", rows, ad));
	}

	/**
	 * U005C：useid（数字）的关注（type 0）或粉丝（type 1），search 按昵称过滤
	 */
	private static Reply followList(Store s, Call call, JsonObject ad) {
		User u = s.userById(Js.str(ad, "useid"));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		List<User> list = "1".equals(Js.str(ad, "type")) ? s.fansOf(u.id) : s.followingOf(u.id);
		String search = Js.str(ad, "search").trim();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (User x : list) {
			if (!search.isEmpty() && !contains(search, x.nickname)) {
				continue;
			}
			rows.add(Js.obj("hx_user", x.hxUser(), "nickname", x.nickname, "photo", x.photo,
					"sex", McaApi.sex(x), "u_fans", String.valueOf(s.fansOf(x.id).size()),
					"u_follow", String.valueOf(s.followingOf(x.id).size())));
		}
		return BackendServer.ok(page("u_follow", rows, ad));
	}

	// ---------------------------------------------------------------- 部落

	static String masterIds(Tribe t) {
		StringBuilder sb = new StringBuilder();
		for (Long id : t.masters) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	static int tribePraise(Tribe t, User me) {
		int praise = 0;
		if (me != null && t.followers.contains(me.id)) {
			praise |= 1;
		}
		if (me != null && t.members.contains(me.id)) {
			praise |= 8;
		}
		return praise;
	}

	static final Comparator<Tribe> NEWEST_TRIBE = (a, b) -> a.created != b.created ? Long.compare(b.created, a.created)
			: Long.compare(b.id, a.id);

	private static Reply tribes(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		String serch = Js.str(ad, "serch").trim();
		User owner = ownerOf(s, serch);
		List<Tribe> list = new ArrayList<Tribe>();
		for (Tribe t : s.tribes.values()) {
			if (owner != null && !t.members.contains(owner.id)) {
				continue;
			}
			if (owner == null && !serch.isEmpty() && !contains(serch, t.name, t.tags, t.intro)) {
				continue;
			}
			list.add(t);
		}
		list.sort(NEWEST_TRIBE);
		nearestFirst(list, ad, t -> point(t.posLa, t.posLo));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Tribe t : list) {
			rows.add(Js.obj("umallid", t.umallid(), "tribename", t.name, "icon", t.photo, "photo", t.photo,
					"intro", t.intro, "tags", t.tags, "masterid", masterIds(t),
					"count_members", String.valueOf(t.members.size()), "hx_groupid", t.hxGroupid,
					"st_praise", String.valueOf(tribePraise(t, me))));
		}
		return BackendServer.ok(page("w_tribe", rows, ad));
	}

	/**
	 * W001A：没有 wtid 时创建（创建者为部落主并加入），有 wtid 时部落主修改
	 */
	private static Reply saveTribe(Store s, Call call, JsonObject ad) {
		User me = BackendServer.needUser(s, call);
		String name = Js.str(ad, "wname").trim();
		if (name.isEmpty()) {
			throw new Fail("部落名称不能为空");
		}
		String wtid = Js.str(ad, "wtid").trim();
		Tribe t;
		if (wtid.isEmpty()) {
			t = s.newTribe(name, Js.str(ad, "wphoto"), Js.str(ad, "wtags"), Js.str(ad, "wintro"));
			t.masters.add(me.id);
			t.members.add(me.id);
			// 新部落在创建者所在的位置（请求头），没有时没有位置
			double[] at = BackendServer.position(call);
			if (at != null) {
				t.posLa = String.valueOf(at[0]);
				t.posLo = String.valueOf(at[1]);
			}
		} else {
			t = tribe(s, wtid);
			if (!t.masters.contains(me.id)) {
				throw new Fail("只有部落主才能修改部落资料");
			}
			t.name = name;
			if (ad.has("wphoto") && !Js.str(ad, "wphoto").isEmpty()) {
				t.photo = Js.str(ad, "wphoto");
			}
			if (ad.has("wtags")) {
				t.tags = Js.str(ad, "wtags");
			}
			if (ad.has("wintro")) {
				t.intro = Js.str(ad, "wintro");
			}
		}
		return BackendServer.ok(Js.obj("umallid", t.umallid(), "hx_groupid", t.hxGroupid));
	}

	static String masterNames(Store s, Tribe t) {
		StringBuilder sb = new StringBuilder();
		for (Long id : t.masters) {
			User u = s.users.get(id);
			if (u != null) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(u.nickname);
			}
		}
		return sb.toString();
	}

	private static Reply tribeDetail(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		Tribe t = tribe(s, Js.str(ad, "umallid"));
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (Long id : t.members) {
			User u = s.users.get(id);
			if (u != null) {
				members.add(Js.obj("id", String.valueOf(u.id), "userid", String.valueOf(u.id), "nickname", u.nickname,
						"photo", u.photo, "showname", u.nickname));
			}
		}
		JsonObject detail = Js.obj("umallid", t.umallid(), "groupname", t.name, "photo", t.photo, "icon", t.photo,
				"intro", t.intro, "grouptags", t.tags, "masterid", masterIds(t), "mastername", masterNames(s, t),
				"members", String.valueOf(t.members.size()), "timecreate", String.valueOf(t.created),
				"hx_groupid", t.hxGroupid, "st_praise", String.valueOf(tribePraise(t, me)), "files", "");
		detail.add("td", Js.arr(members));
		JsonObject out = detail.deepCopy();
		JsonArray data = new JsonArray();
		data.add(detail);
		out.add("data", data);
		return BackendServer.ok(out);
	}

	/**
	 * W002A：userid 为 "12,34" 加入、"-12" 移出。自己加入或退出谁都可以，加入或移出别人只有部落主可以。
	 * 部落主退出后没有部落主时部落解散。
	 */
	private static Reply tribeMembers(Store s, Call call, JsonObject ad) {
		User me = BackendServer.needUser(s, call);
		Tribe t = tribe(s, Js.str(ad, "wtid"));
		String userid = Js.str(ad, "userid").trim();
		boolean remove = userid.startsWith("-");
		if (remove) {
			userid = userid.substring(1);
		}
		List<User> who = new ArrayList<User>();
		for (String part : userid.split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			// 用户id为不带前缀的数字
			User u = part.trim().matches("\\d+") ? s.userById(part.trim()) : null;
			if (u == null) {
				throw new Fail("用户不存在");
			}
			who.add(u);
		}
		if (who.isEmpty()) {
			throw new Fail("请选择成员");
		}
		boolean onlyMe = who.size() == 1 && who.get(0).id == me.id;
		if (!onlyMe && !t.masters.contains(me.id)) {
			throw new Fail("只有部落主才能添加或移除成员");
		}
		for (User u : who) {
			if (remove) {
				t.members.remove(u.id);
				t.masters.remove(u.id);
			} else {
				t.members.add(u.id);
				t.applies.remove(u.id);
			}
		}
		if (t.masters.isEmpty()) {
			s.tribes.remove(t.id);
		}
		return BackendServer.ok(null);
	}

	private static Reply tribeMemberList(Store s, Call call, JsonObject ad) {
		User me = BackendServer.currentUser(s, call);
		Tribe t = tribe(s, Js.str(ad, "umallid"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Long id : t.members) {
			User u = s.users.get(id);
			if (u != null) {
				rows.add(Js.obj("umallid", u.hxUser(), "tribename", u.nickname, "icon", u.photo, "photo", u.photo,
						"intro", u.intro, "tags", u.tags, "masterid", masterIds(t), "count_members",
						String.valueOf(t.members.size()), "hx_groupid", t.hxGroupid,
						"st_praise", me != null && s.follows(me.id, u.id) ? "1" : "0"));
			}
		}
		return BackendServer.ok(page("w_member", rows, ad));
	}

	// ---------------------------------------------------------------- 同步

	static final String[] UPLOAD_TABLES = {"t_trip_rollcall", "t_trip_bill", "t_trip_room", "t_trip_member"};

	/**
	 * X001A：存下上传的行程行并在 res 中原样回送；data 中回送比 ad.timestam 新的服务器行
	 * （他所在的行程、成员、事项、别人上传的账单/点名/房间，以及应用设置；首次同步（timestam 0）也回送
	 * 他自己上传的行）；ad.timestam 为新的同步时刻。
	 */
	private static Reply sync(Store s, Call call, JsonObject ad) {
		User me = BackendServer.needUser(s, call);
		long since = Js.lng(ad, "timestam", 0);
		Set<Long> before = new HashSet<Long>();
		for (Trip t : s.tripsOf(me)) {
			before.add(t.id);
		}
		JsonArray res = new JsonArray();
		for (JsonElement e : Js.arrOf(call.params, "data")) {
			if (!e.isJsonObject()) {
				continue;
			}
			String tb = Js.str(e.getAsJsonObject(), "tb");
			if (!java.util.Arrays.asList(UPLOAD_TABLES).contains(tb)) {
				continue;
			}
			JsonArray accepted = new JsonArray();
			for (JsonElement r : Js.arrOf(e.getAsJsonObject(), "td")) {
				if (r.isJsonObject() && store(s, me, tb, r.getAsJsonObject(), before)) {
					accepted.add(r);
				}
			}
			if (accepted.size() > 0) {
				JsonObject group = Js.obj("tb", tb);
				group.add("td", accepted);
				res.add(group);
			}
		}

		JsonArray data = new JsonArray();
		List<Trip> mine = s.tripsOf(me);
		List<JsonObject> tripRows = new ArrayList<JsonObject>();
		Set<Long> fresh = new HashSet<Long>();
		for (Trip t : mine) {
			TripRow my = s.memberRow(t.id, me.phone);
			boolean isNew = my.st > since && my.uploader != me.id;
			if (isNew) {
				fresh.add(t.id);
			}
			if (isNew || t.st > since) {
				tripRows.add(tripRow(s, t));
			}
		}
		addGroup(data, "t_trip", tripRows);
		for (String tb : new String[] {"t_trip_member", "t_trip_event", "t_trip_bill", "t_trip_rollcall", "t_trip_room"}) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (TripRow r : s.tripRows) {
				if (!tb.equals(r.tb) || (r.uploader == me.id && since > 0)) {
					continue;
				}
				boolean member = false;
				for (Trip t : mine) {
					member |= t.id == r.tripid;
				}
				if (member && (r.st > since || fresh.contains(r.tripid))) {
					JsonObject row = r.row.deepCopy();
					row.addProperty("uid", 0);
					row.addProperty("syn_st", 1);
					rows.add(row);
				}
			}
			addGroup(data, tb, rows);
		}
		List<JsonObject> settingRows = new ArrayList<JsonObject>();
		for (Setting st : s.settings) {
			if (st.st > since) {
				settingRows.add(Js.obj("uid", st.uid, "timestam", String.valueOf(st.st), "syn_uuid", st.synUuid,
						"syn_st", 1, "appkey", st.appkey, "appvalue", st.appvalue, "memo", st.memo));
			}
		}
		addGroup(data, "x_app_setting", settingRows);

		JsonObject body = Js.obj("code", 0, "info", "ok");
		body.add("ad", Js.obj("timestam", String.valueOf(s.tick())));
		body.add("res", res);
		body.add("data", data);
		return Reply.json(200, body);
	}

	private static void addGroup(JsonArray data, String tb, List<JsonObject> rows) {
		if (!rows.isEmpty()) {
			JsonObject group = Js.obj("tb", tb);
			group.add("td", Js.arr(rows));
			data.add(group);
		}
	}

	private static JsonObject tripRow(Store s, Trip t) {
		JsonObject i = t.info;
		return Js.obj("tripid", t.id, "uid", 0, "timestam", String.valueOf(t.st), "syn_uuid", "trip-" + t.id,
				"syn_st", 1, "routid", Js.integer(i, "routid", 0), "wtid", Js.integer(i, "wtid", 0),
				"title", Js.str(i, "title"), "photo", Js.str(i, "photo"), "photo_rgroupid", Js.str(i, "photo_rgroupid"),
				"type_rout", Js.integer(i, "type_rout", 0), "type_sub", Js.integer(i, "type_sub", 0),
				"type_tag_rgroupid", Js.integer(i, "type_tag_rgroupid", 0),
				"time_start", String.valueOf(Store.dateMs(Js.str(i, "time_start"), 0)),
				"time_end", String.valueOf(Store.dateMs(Js.str(i, "time_end"), 0)),
				"members", s.memberCount(t.id), "hx_groupid", t.hxGroupid, "files", Js.str(i, "files"),
				"tripurl", "http://app.example/r/trip.html?tripid=" + t.id, "content", Js.str(i, "content"));
	}

	/**
	 * 存一行上传的行程行（只收他所在行程的）；同一行（syn_uuid 相同，没有时 timestam 与 rec_date 相同）覆盖
	 */
	private static boolean store(Store s, User me, String tb, JsonObject row, Set<Long> myTrips) {
		long tripid = Js.lng(row, "tripid", 0);
		if (!myTrips.contains(tripid)) {
			return false;
		}
		String uuid = Js.str(row, "syn_uuid");
		TripRow found = null;
		for (TripRow r : s.tripRows) {
			if (!tb.equals(r.tb) || r.tripid != tripid) {
				continue;
			}
			boolean same = !uuid.isEmpty() ? uuid.equals(Js.str(r.row, "syn_uuid"))
					: Js.str(row, "timestam").equals(Js.str(r.row, "timestam"))
							&& Js.str(row, "rec_date").equals(Js.str(r.row, "rec_date"));
			if (same) {
				found = r;
			}
		}
		if (found == null) {
			found = new TripRow();
			found.tb = tb;
			found.tripid = tripid;
			s.tripRows.add(found);
		}
		found.row = row.deepCopy();
		found.uploader = me.id;
		found.st = s.tick();
		if ("t_trip_member".equals(tb)) {
			s.trips.get(tripid).st = found.st;
		}
		return true;
	}
}
