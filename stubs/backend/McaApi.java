/*
 * Stand-in for the app's backend server, which can't be had: the m/c/a calls (POST
 * /api?m=Api&c=<C>&a=<A>[&action=…] on api.example with flat parameters), written from this app's
 * providers and the beans their parsers read.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Upload;
import backend.Store.City;
import backend.Store.Coupon;
import backend.Store.Guide;
import backend.Store.GuideComment;
import backend.Store.Order;
import backend.Store.Place;
import backend.Store.Post;
import backend.Store.Tribe;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * m/c/a 接口。列表为平铺的 {X_all_count, X_page_num, X_list:[…]}，page 从1开始。
 * 这一套接口的性别："0" 男，"1" 女。
 */
final class McaApi {

	private McaApi() {
	}

	static Reply handle(Store s, Call call) throws Exception {
		String c = call.query.get("c");
		String a = call.query.get("a") == null ? "" : call.query.get("a");
		String action = call.query.get("action") == null ? "" : call.query.get("action");
		JsonObject p = call.params;
		switch (c + "/" + a) {
		case "Guides/guide_list":
			return guideList(s, call, p);
		case "Guides/guide_content":
			return guideContent(s, call, p);
		case "Guides/care_guide":
			return care(s, call, p, false);
		case "Guides/cancel_care":
			return care(s, call, p, true);
		case "Guides/agree_guide":
			return agree(s, call, p, false);
		case "Guides/cancel_agree":
			return agree(s, call, p, true);
		case "Guides/collect_guide":
			return collectGuide(s, call, p, false);
		case "Guides/cancel_collect_guide":
			return collectGuide(s, call, p, true);
		case "Guides/followers":
			return actives(s, call, p);
		case "Guides/follower_detail":
			return activeDetail(s, call, p);
		case "Guides/search_follow_users":
			return followUsers(s, p);
		case "Guides/search_followers":
			return followers(s, p);
		case "Guides/guide_collect_list":
			return collectedGuides(s, call, p);
		case "Guides/commentlist":
			return guideComments(s, p);
		case "Guides/apply":
			return applyLocal(s, call, p);
		case "Users/userCenter":
			return userCenter(s, call, p, action);
		case "Users/my_scorelist":
			return scores(s, call, p);
		case "Users/my_coupons":
			return coupons(s, call, p);
		case "Users/system_info":
			return notices(s, p);
		case "Users/editUserinfo":
			return editUser(s, call, p);
		case "Users/reg":
			return register(s, call, p);
		case "Users/getverify":
			return sendCode(s, p);
		case "Users/update_avatar":
			return updateAvatar(s, call);
		case "Users/get_prepare":
			return prepay(s, call, p);
		case "Places/collect_list":
			return collectedPlaces(s, call, p);
		case "Places/recom_places":
			return recomPlaces(s, call, p);
		case "Places/place_list":
			return placeList(s, call, p);
		case "Places/place_content":
			return placeContent(s, call, p);
		case "Places/collect_place":
			return collectPlace(s, call, p, false);
		case "Places/cancel_collect":
			return collectPlace(s, call, p, true);
		case "Order/orderlist":
			return orderList(s, call, p);
		case "Order/cancel_order":
			return cancelOrder(s, call, p);
		case "Order/comment":
			return commentOrder(s, call, p);
		case "Order/reserveorder":
			return reserveOrder(s, call, p);
		case "Group/group_types":
			return groupTypes(s, p);
		case "Group/create_group":
			return createGroup(s, call, p);
		case "Group/search_groups":
			return searchGroups(s, call, p);
		case "Group/my_groups":
			return myGroups(s, call, p);
		case "Group/apply_enter":
			return applyEnter(s, call, p);
		case "Group/my_things":
			return myThings(s, call);
		case "Group/agree_join":
			return agreeJoin(s, call, p);
		case "Group/edit_group_info":
			return editGroup(s, call, p);
		case "Group/exit_group":
			return exitGroup(s, call, p);
		case "Group/invite_user":
			return inviteUser(s, call, p);
		case "Group/del_group":
			return deleteGroup(s, call, p);
		case "Group/edit_cover":
			return editCover(s, call, p);
		case "Area/places":
			return cities(s, false);
		case "Area/location_list":
			return cities(s, true);
		case "Index/index":
			return index(s);
		default:
			throw new Fail("未知的接口：" + c + "/" + a);
		}
	}

	// ---------------------------------------------------------------- 共用

	/** 这一套接口的性别：男（及未知）"0"，女 "1" */
	static String sex(User u) {
		return u.sex == 2 ? "1" : "0";
	}

	/** 分页结果 */
	static final class Page<T> {
		List<T> items;
		int all;
		int pageNum;
	}

	static <T> Page<T> page(List<T> list, JsonObject p, int defCount) {
		int page = Math.max(1, Js.integer(p, "page", 1));
		int count = Js.integer(p, "count", defCount);
		if (count <= 0) {
			count = defCount;
		}
		Page<T> out = new Page<T>();
		int from = Math.min(list.size(), (page - 1) * count);
		out.items = list.subList(from, Math.min(list.size(), from + count));
		out.all = list.size();
		out.pageNum = (list.size() + count - 1) / count;
		return out;
	}

	/** 金额文本：去掉多余的0，如 578.00 → "578"，12.50 → "12.5" */
	static String money(double v) {
		BigDecimal d = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
	}

	private static User user(Store s, JsonObject p, String key) {
		User u = s.userById(Js.str(p, key));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	private static Guide guide(Store s, String id) {
		Guide g = s.guides.get(Store.idNumber(id, ""));
		if (g == null) {
			throw new Fail("达人不存在");
		}
		return g;
	}

	private static Place place(Store s, String id) {
		Place pl = s.places.get(Store.idNumber(id, ""));
		if (pl == null) {
			throw new Fail("景点不存在");
		}
		return pl;
	}

	private static Tribe tribe(Store s, String id) {
		Tribe t = s.tribes.get(Store.idNumber(id, "W"));
		if (t == null) {
			throw new Fail("部落不存在");
		}
		return t;
	}

	private static Tribe masterTribe(Store s, User me, String id) {
		Tribe t = tribe(s, id);
		if (!t.masters.contains(me.id)) {
			throw new Fail("只有部落主才能进行此操作");
		}
		return t;
	}

	private static JsonArray urls(List<String> list) {
		JsonArray a = new JsonArray();
		for (String u : list) {
			a.add(Js.obj("url", u));
		}
		return a;
	}

	private static boolean contains(String keyword, String... texts) {
		return AcApi.contains(keyword, texts);
	}

	// ---------------------------------------------------------------- 当地达人

	private static int fans(Store s, long uid) {
		return s.fansOf(uid).size();
	}

	private static int cares(Store s, long uid) {
		return s.followingOf(uid).size();
	}

	private static String guideLocation(Store s, Guide g, User u) {
		String loc = Js.str(g.info, "location");
		return loc.isEmpty() ? s.cityName(u.cityId) : loc;
	}

	private static Reply guideList(Store s, Call call, JsonObject p) {
		String area = Js.str(p, "area_id").trim();
		String keyword = Js.str(p, "keyword").trim();
		String sex = Js.str(p, "sex").trim();
		List<Guide> list = new ArrayList<Guide>();
		for (Guide g : s.guides.values()) {
			User u = s.users.get(g.uid);
			if (!area.isEmpty() && !area.equals(u.cityId)) {
				continue;
			}
			if (!sex.isEmpty() && !sex.equals(sex(u))) {
				continue;
			}
			if (!keyword.isEmpty() && !contains(keyword, u.nickname, Js.str(g.info, "tribe_name"),
					guideLocation(s, g, u), Js.str(g.info, "character"))) {
				continue;
			}
			list.add(g);
		}
		list.sort((x, y) -> {
			int fx = fans(s, x.uid);
			int fy = fans(s, y.uid);
			return fx != fy ? Integer.compare(fy, fx) : Long.compare(x.id, y.id);
		});
		Page<Guide> pg = page(list, p, 15);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Guide g : pg.items) {
			User u = s.users.get(g.uid);
			rows.add(Js.obj("uid", String.valueOf(u.id), "guide_id", String.valueOf(g.id), "name", u.nickname,
					"avatar", u.photo, "price", Js.integer(g.info, "price", 0), "follower_count", fans(s, u.id)));
		}
		JsonObject ad = Js.obj("guide_all_count", pg.all, "guide_page_num", pg.pageNum);
		ad.add("guide_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static List<GuideComment> commentsOf(Store s, long guideId) {
		List<GuideComment> out = new ArrayList<GuideComment>();
		for (GuideComment c : s.guideComments) {
			if (c.guideId == guideId) {
				out.add(c);
			}
		}
		out.sort((a, b) -> Long.compare(b.time, a.time));
		return out;
	}

	private static int orderCount(Store s, long placeId) {
		int n = 0;
		for (Order o : s.orders.values()) {
			if (o.placeId == placeId) {
				n += o.count;
			}
		}
		return n;
	}

	private static Reply guideContent(Store s, Call call, JsonObject p) {
		User me = BackendServer.currentUser(s, call);
		Guide g = guide(s, Js.str(p, "guide_id"));
		User u = s.users.get(g.uid);
		List<GuideComment> comments = commentsOf(s, g.id);
		int sum = 0;
		List<JsonObject> commentRows = new ArrayList<JsonObject>();
		for (GuideComment c : comments) {
			sum += c.score;
			User by = s.users.get(c.uid);
			commentRows.add(Js.obj("nickname", by == null ? "" : by.nickname, "score", String.valueOf(c.score),
					"time", Store.day(c.time), "content", c.content));
		}
		List<JsonObject> placeRows = new ArrayList<JsonObject>();
		for (Place pl : s.places.values()) {
			if (pl.guideId != g.id) {
				continue;
			}
			JsonObject i = pl.info;
			placeRows.add(Js.obj("id", String.valueOf(pl.id), "name", Js.str(i, "title"), "cover", Js.str(i, "cover"),
					"price", Js.str(i, "price"), "s_time", Js.str(i, "s_time"), "e_time", Js.str(i, "e_time"),
					"day_count", Js.integer(i, "day_count", 1), "location", Js.str(i, "location"),
					"tribe_name", Js.str(g.info, "tribe_name"), "agree_count", String.valueOf(pl.collectedBy.size()),
					"enter_count", String.valueOf(orderCount(s, pl.id)), "time", Store.day(pl.created)));
		}
		JsonObject i = g.info;
		JsonObject ad = Js.obj("uid", String.valueOf(u.id), "guide_id", String.valueOf(g.id), "nickname", u.nickname,
				"avatar", u.photo, "cover", Js.str(i, "cover"), "sex", sex(u), "age", u.age, "job", Js.str(i, "job"),
				"job_type", Js.str(i, "job_type"), "intro", u.intro, "character", Js.str(i, "character"),
				"location", guideLocation(s, g, u), "weixin", Js.str(i, "weixin"), "qq", Js.str(i, "qq"),
				"hx_uname", u.hxUser(), "sound_file", Js.str(i, "sound_file"), "apply_rate", Js.str(i, "apply_rate"),
				"score", comments.isEmpty() ? 0 : Math.round((float) sum / comments.size()),
				"comment_count", comments.size(), "care_count", cares(s, u.id), "follower_count", fans(s, u.id),
				"has_guide", Js.integer(i, "has_guide", 0), "has_phone", Js.integer(i, "has_phone", 0),
				"has_idcard", Js.integer(i, "has_idcard", 0), "price", Js.integer(i, "price", 0),
				"is_cared", me != null && s.follows(me.id, u.id) ? 1 : 0, "guide_cover", Js.str(i, "guide_cover"),
				"idcard_cover", Js.str(i, "idcard_cover"));
		ad.add("comments", Js.arr(commentRows));
		ad.add("place_list", Js.arr(placeRows));
		ad.add("pics", urls(g.pics));
		return BackendServer.ok(ad);
	}

	/** 关注或取消关注用户（与 ac 接口的关注是同一份数据） */
	private static Reply care(Store s, Call call, JsonObject p, boolean cancel) {
		User me = BackendServer.needUser(s, call);
		User u = user(s, p, "user_id");
		if (u.id == me.id) {
			throw new Fail("不能关注自己");
		}
		if (cancel) {
			Store.followSet(s.following, me.id).remove(u.id);
		} else {
			Store.followSet(s.following, me.id).add(u.id);
		}
		return BackendServer.ok(Js.obj("follower_count", fans(s, u.id)));
	}

	private static Reply agree(Store s, Call call, JsonObject p, boolean cancel) {
		User me = BackendServer.needUser(s, call);
		User u = user(s, p, "user_id");
		if (cancel) {
			Store.followSet(s.agrees, me.id).remove(u.id);
		} else {
			Store.followSet(s.agrees, me.id).add(u.id);
		}
		return BackendServer.ok(Js.obj("agree_count", s.agreeCount(u.id)));
	}

	private static Reply collectGuide(Store s, Call call, JsonObject p, boolean cancel) {
		User me = BackendServer.needUser(s, call);
		Guide g;
		if (!Js.str(p, "guide_id").isEmpty()) {
			g = guide(s, Js.str(p, "guide_id"));
		} else {
			g = s.guideOfUser(user(s, p, "user_id"));
			if (g == null) {
				throw new Fail("达人不存在");
			}
		}
		if (cancel) {
			g.collectedBy.remove(me.id);
		} else {
			g.collectedBy.add(me.id);
		}
		return BackendServer.ok(null);
	}

	private static Reply actives(Store s, Call call, JsonObject p) {
		User me = BackendServer.currentUser(s, call);
		String area = Js.str(p, "area_id").trim();
		String keyword = Js.str(p, "keyword").trim();
		String sex = Js.str(p, "sex").trim();
		List<User> list = new ArrayList<User>();
		for (User u : s.users.values()) {
			if (!area.isEmpty() && !area.equals(u.cityId) || !sex.isEmpty() && !sex.equals(sex(u))) {
				continue;
			}
			if (!keyword.isEmpty() && !contains(keyword, u.nickname, u.sign, u.intro)) {
				continue;
			}
			list.add(u);
		}
		list.sort((x, y) -> {
			int ax = s.agreeCount(x.id);
			int ay = s.agreeCount(y.id);
			if (ax != ay) {
				return Integer.compare(ay, ax);
			}
			int fx = fans(s, x.id);
			int fy = fans(s, y.id);
			return fx != fy ? Integer.compare(fy, fx) : Long.compare(x.id, y.id);
		});
		Page<User> pg = page(list, p, 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (User u : pg.items) {
			Guide g = s.guideOfUser(u);
			boolean agreed = me != null && s.agrees.containsKey(me.id) && s.agrees.get(me.id).contains(u.id);
			rows.add(Js.obj("uid", String.valueOf(u.id), "uname", u.nickname, "avatar", u.photo, "sign", u.sign,
					"price", g == null ? 0 : Js.integer(g.info, "price", 0), "care_count", cares(s, u.id),
					"follower_count", fans(s, u.id), "agree_count", s.agreeCount(u.id), "has_agree", agreed ? 1 : 0,
					"has_apply", u.hasApply, "is_guide", g == null ? 0 : 1, "guide_id", g == null ? "" : String.valueOf(g.id)));
		}
		JsonObject ad = Js.obj("guide_all_count", pg.all, "guide_page_num", pg.pageNum);
		ad.add("guide_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply activeDetail(Store s, Call call, JsonObject p) {
		User me = BackendServer.currentUser(s, call);
		User u = user(s, p, "follower_id");
		Guide g = s.guideOfUser(u);
		List<String> pics = new ArrayList<String>();
		for (Post post : s.posts.values()) {
			if (post.uid == u.id && post.parent == 0 && AcApi.visible(post, me) && !post.photos.isEmpty()) {
				for (String url : post.photos.split(",")) {
					pics.add(url);
				}
			}
		}
		String location = u.address.isEmpty() ? s.cityName(u.cityId) : u.address;
		JsonObject ad = Js.obj("uname", u.nickname, "avatar", u.photo, "sex", sex(u), "location", location,
				"hx_uname", u.hxUser(), "apply_rate", g == null ? "" : Js.str(g.info, "apply_rate"),
				"care_count", cares(s, u.id), "follower_count", fans(s, u.id),
				"is_cared", me != null && s.follows(me.id, u.id) ? 1 : 0);
		ad.add("pics", urls(pics));
		ad.add("rules", new JsonArray());
		return BackendServer.ok(ad);
	}

	private static Reply followUsers(Store s, JsonObject p) {
		User u = user(s, p, "user_id");
		Page<User> pg = page(s.followingOf(u.id), p, 20);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (User x : pg.items) {
			rows.add(Js.obj("uname", x.nickname, "avatar", x.photo, "sex", sex(x), "tribe_name", s.tribeNameOf(x.id),
					"care_count", cares(s, x.id), "flower_count", fans(s, x.id)));
		}
		JsonObject ad = Js.obj("users_all_count", pg.all, "users_page_num", pg.pageNum);
		ad.add("users_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply followers(Store s, JsonObject p) {
		User u = user(s, p, "user_id");
		Page<User> pg = page(s.fansOf(u.id), p, 20);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (User x : pg.items) {
			rows.add(Js.obj("nickname", x.nickname, "avatar", x.photo, "sex", sex(x), "tribe_name", s.tribeNameOf(x.id),
					"care_count", String.valueOf(cares(s, x.id)), "follower_count", String.valueOf(fans(s, x.id))));
		}
		JsonObject ad = Js.obj("follower_all_count", pg.all, "follower_page_num", pg.pageNum);
		ad.add("follower_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply collectedGuides(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		List<Guide> list = new ArrayList<Guide>();
		for (Guide g : s.guides.values()) {
			if (g.collectedBy.contains(me.id)) {
				list.add(g);
			}
		}
		Page<Guide> pg = page(list, p, Math.max(1, list.size()));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Guide g : pg.items) {
			User u = s.users.get(g.uid);
			rows.add(Js.obj("guide_id", String.valueOf(g.id), "name", u.nickname, "avatar", u.photo, "sex", sex(u),
					"age", u.age, "city_name", s.cityName(u.cityId)));
		}
		JsonObject ad = Js.obj("guide_all_count", pg.all, "guide_page_num", pg.pageNum);
		ad.add("guide_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	/** 评价：4、5分为好评，1、2分为差评 */
	private static Reply guideComments(Store s, JsonObject p) {
		Guide g = guide(s, Js.str(p, "guide_id"));
		JsonArray all = new JsonArray();
		JsonArray good = new JsonArray();
		JsonArray bad = new JsonArray();
		for (GuideComment c : commentsOf(s, g.id)) {
			User by = s.users.get(c.uid);
			JsonObject row = Js.obj("uname", by == null ? "" : by.nickname, "content", c.content, "score", c.score,
					"date", Store.day(c.time));
			all.add(row);
			if (c.score >= 4) {
				good.add(row);
			} else if (c.score <= 2) {
				bad.add(row);
			}
		}
		JsonObject ad = Js.obj("all_count", all.size(), "good_count", good.size(), "bad_count", bad.size());
		ad.add("comment_list", all);
		ad.add("good_comment_list", good);
		ad.add("bad_comment_list", bad);
		return BackendServer.ok(ad);
	}

	/**
	 * 申请当地达人（multipart，照片 cover0..N 与证件照）：存下申请，回 {code:0, desc}
	 */
	private static Reply applyLocal(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		if (Js.str(p, "nickname").trim().isEmpty()) {
			throw new Fail("请输入姓名");
		}
		JsonObject rec = p.deepCopy();
		JsonObject photos = new JsonObject();
		for (Map.Entry<String, List<Upload>> e : call.files.entrySet()) {
			JsonArray urls = new JsonArray();
			for (Upload up : e.getValue()) {
				urls.add(Uploads.keep(s, up));
			}
			photos.add(e.getKey(), urls);
		}
		rec.add("files", photos);
		s.localApplies.put(me.id, rec);
		me.hasApply = 1;
		JsonObject body = Js.obj("code", 0, "info", "ok", "desc", "申请已提交，请等待审核");
		body.add("ad", new JsonObject());
		return Reply.json(200, body);
	}

	// ---------------------------------------------------------------- 用户

	private static int totalScore(User u) {
		int sum = 0;
		for (JsonObject sc : u.scores) {
			sum += Js.integer(sc, "score", 0);
		}
		return sum;
	}

	private static Reply userCenter(Store s, Call call, JsonObject p, String action) {
		if ("getInfo".equals(action)) {
			User u = s.userById(Js.str(p, "hx_name"));
			if (u == null) {
				throw new Fail("用户不存在");
			}
			return BackendServer.ok(Js.obj("uid", String.valueOf(u.id), "nickname", u.nickname, "avatar", u.photo,
					"sex", sex(u), "hx_uname", u.hxUser()));
		}
		User me = BackendServer.needUser(s, call);
		if ("changePwd".equals(action)) {
			String pwd = Js.str(p, "new_password");
			if (pwd.isEmpty()) {
				throw new Fail("请输入密码。");
			}
			if (!pwd.equals(Js.str(p, "re_new_password"))) {
				throw new Fail("两次输入的密码不一致。");
			}
			me.password = pwd;
			return BackendServer.ok(null);
		}
		return BackendServer.ok(Js.obj("money", me.money, "total_score", String.valueOf(totalScore(me))));
	}

	private static Reply scores(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		List<JsonObject> list = new ArrayList<JsonObject>(me.scores);
		list.sort((a, b) -> Js.str(b, "mtime").compareTo(Js.str(a, "mtime")));
		Page<JsonObject> pg = page(list, p, 10);
		JsonObject ad = Js.obj("score_all_count", pg.all, "score_page_num", pg.pageNum, "level", me.uLevel,
				"total_score", String.valueOf(totalScore(me)));
		ad.add("score_list", Js.arr(pg.items));
		return BackendServer.ok(ad);
	}

	static boolean expired(Coupon c) {
		long dead = Store.dateMs(c.deadtime, Long.MAX_VALUE);
		return dead != Long.MAX_VALUE && dead + 24L * 3600 * 1000 <= System.currentTimeMillis();
	}

	private static Reply coupons(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		boolean used = Js.integer(p, "is_used", 0) == 1;
		boolean overdate = Js.integer(p, "is_overdate", 0) == 1;
		List<Coupon> list = new ArrayList<Coupon>();
		for (Coupon c : s.coupons.values()) {
			if (c.uid != me.id) {
				continue;
			}
			boolean match = used ? c.used : overdate ? !c.used && expired(c) : !c.used && !expired(c);
			if (match) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing((Coupon c) -> c.deadtime).thenComparing(c -> c.id));
		Page<Coupon> pg = page(list, p, 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Coupon c : pg.items) {
			rows.add(Js.obj("coupon_id", String.valueOf(c.id), "title", c.title, "val", "¥" + money(c.val),
					"mark", c.mark, "deadtime", c.deadtime));
		}
		JsonObject ad = Js.obj("coupon_all_count", pg.all, "coupon_page_num", pg.pageNum);
		ad.add("coupon_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply notices(Store s, JsonObject p) {
		List<JsonObject> list = new ArrayList<JsonObject>(s.notices);
		list.sort((a, b) -> Js.str(b, "create_time").compareTo(Js.str(a, "create_time")));
		Page<JsonObject> pg = page(list, p, 10);
		// 系统消息的 all_count 为总页数，page_num 为本页的页码（SystemMessageBean）
		JsonObject ad = Js.obj("all_count", pg.pageNum, "page_num", Math.max(1, Js.integer(p, "page", 1)));
		ad.add("info_list", Js.arr(pg.items));
		return BackendServer.ok(ad);
	}

	private static Reply editUser(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		if (p.has("nickname")) {
			if (Js.str(p, "nickname").trim().isEmpty()) {
				throw new Fail("昵称不能为空。");
			}
			me.nickname = Js.str(p, "nickname").trim();
		}
		if (p.has("sex")) {
			me.sex = "1".equals(Js.str(p, "sex")) ? 2 : 1;
		}
		return BackendServer.ok(AcApi.userBean(s, me));
	}

	private static Reply register(Store s, Call call, JsonObject p) {
		String phone = Js.str(p, "phone").trim();
		JsonObject ad = Js.obj("username", phone, "password", Js.str(p, "password"), "valicode", Js.str(p, "verifycode"));
		for (Upload up : call.files("file")) {
			ad.addProperty("photo", Uploads.keep(s, up));
		}
		for (Upload up : call.files("avatar")) {
			ad.addProperty("photo", Uploads.keep(s, up));
		}
		Call inner = new Call();
		inner.headers = call.headers;
		inner.params = Js.obj("ac", "U001R");
		inner.params.add("ad", ad);
		Reply r = AcApi.handle(s, inner);
		User u = s.usersByPhone.get(phone);
		if (u != null) {
			u.address = Js.str(p, "location");
		}
		return r;
	}

	private static Reply sendCode(Store s, JsonObject p) {
		Call inner = new Call();
		inner.params = Js.obj("ac", "U003A");
		inner.params.add("ad", Js.obj("mobile", Js.str(p, "phone"), "action", "1"));
		return AcApi.handle(s, inner);
	}

	private static Reply updateAvatar(Store s, Call call) {
		User me = BackendServer.needUser(s, call);
		List<Upload> files = call.files("file");
		if (files.isEmpty()) {
			throw new Fail("请先选择头像");
		}
		me.photo = Uploads.keep(s, files.get(0));
		return BackendServer.ok(Js.obj("file_path", me.photo));
	}

	// ---------------------------------------------------------------- 支付

	/**
	 * 微信预支付：回调起微信支付所需的参数（sign 为参数按名排序后加商户密钥的MD5大写）
	 */
	private static Reply prepay(Store s, Call call, JsonObject p) throws Exception {
		User me = BackendServer.needUser(s, call);
		Order o = myOrder(s, me, Js.str(p, "orderid"));
		if (o.paid) {
			throw new Fail("订单已支付");
		}
		if (Math.abs(Js.dbl(p, "total_fee", -1) - o.total) > 0.005) {
			throw new Fail("支付金额与订单金额不符");
		}
		Map<String, String> req = new LinkedHashMap<String, String>();
		req.put("appid", "YOUR_WEIXIN_APP_ID");
		req.put("noncestr", s.token(16));
		req.put("package", "Sign=WXPay");
		req.put("partnerid", "1900000109");
		// The prepay id is built locally from "wx", the order id and a random token, whereas in
		// WeChat Pay the prepay id is issued by the payment service's unified-order API.
		req.put("prepayid", "wx" + o.orderid + s.token(6));
		PayGateway.prepaid(req.get("prepayid"), o.orderid);
		req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : req.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=stand-in-merchant-key");
		MessageDigest md = MessageDigest.getInstance("MD5");
		StringBuilder sign = new StringBuilder();
		for (byte b : md.digest(sb.toString().getBytes("UTF-8"))) {
			sign.append(String.format("%02X", b & 0xff));
		}
		return BackendServer.ok(Js.obj("appid", req.get("appid"), "partnerid", req.get("partnerid"),
				"prepayid", req.get("prepayid"), "noncestr", req.get("noncestr"), "timestamp", req.get("timestamp"),
				"packages", req.get("package"), "sign", sign.toString()));
	}

	// ---------------------------------------------------------------- 景点

	private static Guide guideOf(Store s, Place pl) {
		return s.guides.get(pl.guideId);
	}

	private static User guideUser(Store s, Place pl) {
		Guide g = guideOf(s, pl);
		return g == null ? null : s.users.get(g.uid);
	}

	private static String typeName(Store s, Place pl) {
		String name = s.types.get(Js.str(pl.info, "typeid"));
		return name == null ? "" : name;
	}

	private static int hot(Store s, Place pl) {
		return orderCount(s, pl.id) + pl.collectedBy.size();
	}

	private static final Comparator<Place> NEWEST_PLACE = (a, b) -> a.created != b.created
			? Long.compare(b.created, a.created) : Long.compare(a.id, b.id);

	private static JsonObject gridRow(Store s, Place pl) {
		JsonObject i = pl.info;
		User gu = guideUser(s, pl);
		return Js.obj("place_id", String.valueOf(pl.id), "place_title", Js.str(i, "title"), "cover", Js.str(i, "cover"),
				"location", Js.str(i, "location"), "price", Js.str(i, "price"), "gname", gu == null ? "" : gu.nickname,
				"ctime", Store.day(pl.created));
	}

	private static Reply recomPlaces(Store s, Call call, JsonObject p) {
		String area = Js.str(p, "area_id").trim();
		boolean recom = "1".equals(Js.str(p, "is_recom").trim());
		String typeid = Js.str(p, "typeid").trim();
		String sTypeid = Js.str(p, "s_typeid").trim();
		String keyword = Js.str(p, "keyword").trim();
		List<Place> list = new ArrayList<Place>();
		List<Place> adverts = new ArrayList<Place>();
		for (Place pl : s.places.values()) {
			JsonObject i = pl.info;
			if (!area.isEmpty() && !area.equals(Js.str(i, "area_id"))) {
				continue;
			}
			if (Js.integer(i, "recom", 0) == 1) {
				adverts.add(pl);
			}
			if (recom && Js.integer(i, "recom", 0) != 1) {
				continue;
			}
			if (!typeid.isEmpty() && !"0".equals(typeid) && !typeid.equals(Js.str(i, "typeid"))) {
				continue;
			}
			if (!sTypeid.isEmpty() && !"0".equals(sTypeid) && !sTypeid.equals(Js.str(i, "s_typeid"))) {
				continue;
			}
			if (!keyword.isEmpty() && !contains(keyword, Js.str(i, "title"), Js.str(i, "location"), typeName(s, pl))) {
				continue;
			}
			list.add(pl);
		}
		list.sort(NEWEST_PLACE);
		Page<Place> pg = page(list, p, 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Place pl : pg.items) {
			rows.add(gridRow(s, pl));
		}
		List<JsonObject> ads = new ArrayList<JsonObject>();
		for (Place pl : adverts.subList(0, Math.min(5, adverts.size()))) {
			ads.add(Js.obj("place_id", String.valueOf(pl.id), "cover", Js.str(pl.info, "cover")));
		}
		JsonObject ad = Js.obj("place_all_count", String.valueOf(pg.all), "place_page_num", String.valueOf(pg.pageNum));
		ad.add("place_list", Js.arr(rows));
		ad.add("adver_list", Js.arr(ads));
		return BackendServer.ok(ad);
	}

	/** "1-2天" → {1,2}，"7天以上" → {7,∞}，"100-300元" → {100,300}；"全部"等其它为 null（不筛选） */
	static double[] range(String text) {
		String t = text.replace("天", "").replace("元", "").trim();
		try {
			if (t.endsWith("以上")) {
				return new double[] {Double.parseDouble(t.substring(0, t.length() - 2)), Double.MAX_VALUE};
			}
			int dash = t.indexOf('-');
			if (dash > 0) {
				return new double[] {Double.parseDouble(t.substring(0, dash)), Double.parseDouble(t.substring(dash + 1))};
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	private static long day(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
			f.setLenient(false);
			return f.parse(text.trim().replace('.', '-')).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** 两点间的距离（公里） */
	static double distanceKm(double la1, double lo1, double la2, double lo2) {
		double r = 6371.0;
		double dla = Math.toRadians(la2 - la1);
		double dlo = Math.toRadians(lo2 - lo1);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	private static Reply placeList(Store s, Call call, JsonObject p) {
		User me = BackendServer.currentUser(s, call);
		double[] pos = BackendServer.position(call);
		String typeid = Js.str(p, "typeid").trim();
		String sTypeid = Js.str(p, "s_typeid").trim();
		String area = Js.str(p, "area_id").trim();
		double[] days = range(Js.str(p, "days_range"));
		double[] price = range(Js.str(p, "price_range"));
		long date = Js.str(p, "date_range").trim().isEmpty() ? -1 : day(Js.str(p, "date_range"));
		List<Place> list = new ArrayList<Place>();
		for (Place pl : s.places.values()) {
			JsonObject i = pl.info;
			if (!typeid.isEmpty() && !"0".equals(typeid) && !typeid.equals(Js.str(i, "typeid"))) {
				continue;
			}
			if (!sTypeid.isEmpty() && !"0".equals(sTypeid) && !sTypeid.equals(Js.str(i, "s_typeid"))) {
				continue;
			}
			if (!area.isEmpty() && !area.equals(Js.str(i, "area_id"))) {
				continue;
			}
			int dayCount = Js.integer(i, "day_count", 1);
			if (days != null && (dayCount < days[0] || dayCount > days[1])) {
				continue;
			}
			double pr = Js.dbl(i, "price", 0);
			if (price != null && (pr < price[0] || pr > price[1])) {
				continue;
			}
			if (date >= 0 && (date < day(Js.str(i, "s_time")) || date > day(Js.str(i, "e_time")))) {
				continue;
			}
			list.add(pl);
		}
		if (Js.integer(p, "is_hot", 0) == 1) {
			list.sort((a, b) -> hot(s, a) != hot(s, b) ? Integer.compare(hot(s, b), hot(s, a)) : NEWEST_PLACE.compare(a, b));
		} else {
			list.sort(NEWEST_PLACE);
		}
		Page<Place> pg = page(list, p, 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Place pl : pg.items) {
			JsonObject i = pl.info;
			Guide g = guideOf(s, pl);
			User gu = guideUser(s, pl);
			String distance = "";
			if (pos != null && i.has("lat") && i.has("lng")) {
				distance = String.format("%.1fkm", distanceKm(pos[0], pos[1], Js.dbl(i, "lat", 0), Js.dbl(i, "lng", 0)));
			}
			rows.add(Js.obj("place_id", String.valueOf(pl.id), "place_title", Js.str(i, "title"),
					"cover", Js.str(i, "cover"), "price", Js.str(i, "price"), "old_price", Js.str(i, "old_price"),
					"location", Js.str(i, "location"), "s_time", Js.str(i, "s_time"), "e_time", Js.str(i, "e_time"),
					"day_count", Js.integer(i, "day_count", 1), "tribe_name", g == null ? "" : Js.str(g.info, "tribe_name"),
					"gid", g == null ? "" : String.valueOf(g.id), "gname", gu == null ? "" : gu.nickname,
					"has_collect", me != null && pl.collectedBy.contains(me.id) ? 1 : 0,
					"avatar", gu == null ? "" : gu.photo, "sex", gu == null ? "0" : sex(gu), "age", gu == null ? "" : gu.age,
					"distance", distance));
		}
		JsonObject ad = Js.obj("place_all_count", pg.all, "place_page_num", pg.pageNum);
		ad.add("place_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	static String placeUrl(Place pl, String part) {
		return "http://app.example/r/place.html?place_id=" + pl.id + "&part=" + part;
	}

	private static Reply placeContent(Store s, Call call, JsonObject p) {
		User me = BackendServer.currentUser(s, call);
		Place pl = place(s, Js.str(p, "place_id"));
		JsonObject i = pl.info;
		Guide g = guideOf(s, pl);
		User gu = guideUser(s, pl);
		JsonObject ad = Js.obj("id", String.valueOf(pl.id), "place_id", String.valueOf(pl.id),
				"place_title", Js.str(i, "title"), "name", Js.str(i, "title"), "cover", Js.str(i, "cover"),
				"price", Js.str(i, "price"), "s_time", Js.str(i, "s_time"), "e_time", Js.str(i, "e_time"),
				"join_s_time", Js.str(i, "join_s_time"), "join_e_time", Js.str(i, "join_e_time"),
				"day_count", Js.integer(i, "day_count", 1), "member_limit", Js.str(i, "member_limit"),
				"location", Js.str(i, "location"), "gname", gu == null ? "" : gu.nickname,
				"gid", g == null ? "" : String.valueOf(g.id), "tribe_name", g == null ? "" : Js.str(g.info, "tribe_name"),
				"avatar", gu == null ? "" : gu.photo, "sex", gu == null ? "0" : sex(gu), "age", gu == null ? "" : gu.age,
				"send_uid", gu == null ? "" : String.valueOf(gu.id), "policy", Js.str(i, "policy"),
				"explain", Js.str(i, "explain"), "exp_url", placeUrl(pl, "exp"), "con_url", placeUrl(pl, "con"),
				"order_url", placeUrl(pl, "order"), "equip_url", placeUrl(pl, "equip"),
				"has_collect", me != null && pl.collectedBy.contains(me.id) ? 1 : 0);
		ad.add("pics", urls(pl.pics));
		return BackendServer.ok(ad);
	}

	private static Reply collectPlace(Store s, Call call, JsonObject p, boolean cancel) {
		User me = BackendServer.needUser(s, call);
		Place pl = place(s, Js.str(p, "place_id"));
		if (cancel) {
			pl.collectedBy.remove(me.id);
		} else {
			pl.collectedBy.add(me.id);
		}
		return BackendServer.ok(null);
	}

	private static Reply collectedPlaces(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		List<Place> list = new ArrayList<Place>();
		for (Place pl : s.places.values()) {
			if (pl.collectedBy.contains(me.id)) {
				list.add(pl);
			}
		}
		Page<Place> pg = page(list, p, Math.max(1, list.size()));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Place pl : pg.items) {
			rows.add(Js.obj("con_id", String.valueOf(pl.id), "cover", Js.str(pl.info, "cover"),
					"title", Js.str(pl.info, "title"), "type_name", typeName(s, pl), "price_desc", Js.str(pl.info, "price")));
		}
		JsonObject ad = Js.obj("place_all_count", pg.all, "place_page_num", pg.pageNum);
		ad.add("place_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	// ---------------------------------------------------------------- 订单

	private static Order myOrder(Store s, User me, String orderid) {
		Order o = s.orders.get(orderid);
		if (o == null || o.uid != me.id) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	/**
	 * 下单：金额按景点价格计算，减去所选优惠券的面值（优惠券随之用掉）
	 */
	private static Reply reserveOrder(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Place pl = place(s, Js.str(p, "con_id"));
		String linkman = Js.str(p, "linkman").trim();
		String phone = Js.str(p, "phone").trim();
		if (linkman.isEmpty() || phone.isEmpty()) {
			throw new Fail("请填写联系人和电话");
		}
		int count = Js.integer(p, "count", 0);
		if (count <= 0) {
			throw new Fail("请填写出行人数");
		}
		double price = Js.dbl(pl.info, "price", 0);
		Coupon coupon = null;
		if (!Js.str(p, "coupon_id").isEmpty()) {
			coupon = s.coupons.get(Store.idNumber(Js.str(p, "coupon_id"), ""));
			if (coupon == null || coupon.uid != me.id || coupon.used || expired(coupon)) {
				throw new Fail("优惠券不可用");
			}
		}
		Order o = new Order();
		o.orderid = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%04d", s.nextOrderSeq++);
		o.uid = me.id;
		o.placeId = pl.id;
		o.linkman = linkman;
		o.phone = phone;
		o.message = Js.str(p, "message");
		o.invoice = Js.str(p, "invoice");
		o.address = Js.str(p, "address");
		o.price = price;
		o.count = count;
		o.total = Math.max(0, price * count - (coupon == null ? 0 : coupon.val));
		o.created = System.currentTimeMillis();
		if (coupon != null) {
			coupon.used = true;
			o.couponId = coupon.id;
		}
		s.orders.put(o.orderid, o);
		return BackendServer.ok(Js.obj("orderid", o.orderid, "total_price", money(o.total)));
	}

	private static Reply orderList(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		String isPay = Js.str(p, "is_pay").trim();
		String isComment = Js.str(p, "is_comment").trim();
		List<Order> list = new ArrayList<Order>();
		for (Order o : s.orders.values()) {
			if (o.uid != me.id || "1".equals(isPay) && !o.paid || "2".equals(isPay) && o.paid) {
				continue;
			}
			if ("1".equals(isComment) && !o.commented || "0".equals(isComment) && o.commented) {
				continue;
			}
			list.add(o);
		}
		list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.orderid.compareTo(a.orderid));
		Page<Order> pg = page(list, p, 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Order o : pg.items) {
			Place pl = s.places.get(o.placeId);
			User gu = pl == null ? null : guideUser(s, pl);
			rows.add(Js.obj("orderid", o.orderid, "title", pl == null ? "" : Js.str(pl.info, "title"),
					"nickname", gu == null ? "" : gu.nickname, "avatar", pl == null ? "" : Js.str(pl.info, "cover"),
					"is_pay", o.paid ? "1" : "0", "count", String.valueOf(o.count),
					"date", pl == null ? "" : Js.str(pl.info, "s_time"), "linkman", o.linkman, "phone", o.phone,
					"message", o.message, "price", money(o.price), "sum_price", money(o.total),
					"start_place", pl == null ? "" : Js.str(pl.info, "location")));
		}
		JsonObject ad = Js.obj("order_all_count", pg.all, "order_page_num", pg.pageNum);
		ad.add("orderlist", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply cancelOrder(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Order o = myOrder(s, me, Js.str(p, "orderid"));
		if (o.paid) {
			throw new Fail("订单已支付，不能取消");
		}
		s.orders.remove(o.orderid);
		Coupon coupon = s.coupons.get(o.couponId);
		if (coupon != null) {
			coupon.used = false;
		}
		return BackendServer.ok(null);
	}

	/** 评价订单：成为该景点达人的评价 */
	private static Reply commentOrder(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Order o = myOrder(s, me, Js.str(p, "orderid"));
		if (!o.paid) {
			throw new Fail("订单未支付，不能评价");
		}
		if (o.commented) {
			throw new Fail("订单已评价");
		}
		String content = Js.str(p, "content").trim();
		if (content.isEmpty()) {
			throw new Fail("评论内容不能为空。");
		}
		int score = Math.max(1, Math.min(5, Js.integer(p, "score", 5)));
		Place pl = s.places.get(o.placeId);
		if (pl != null && pl.guideId != 0) {
			GuideComment gc = new GuideComment();
			gc.guideId = pl.guideId;
			gc.uid = me.id;
			gc.score = score;
			gc.content = content;
			gc.time = System.currentTimeMillis();
			s.guideComments.add(gc);
		}
		o.commented = true;
		return BackendServer.ok(null);
	}

	// ---------------------------------------------------------------- 部落（m/c/a）

	private static Reply groupTypes(Store s, JsonObject p) {
		String fid = Js.str(p, "f_id").trim();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : s.subTypes) {
			if (fid.equals(Js.str(t, "f_id"))) {
				rows.add(Js.obj("type_id", Js.str(t, "type_id"), "type_name", Js.str(t, "type_name")));
			}
		}
		JsonObject ad = new JsonObject();
		ad.add("type_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply createGroup(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		String name = Js.str(p, "gname").trim();
		if (name.isEmpty()) {
			throw new Fail("部落名称不能为空");
		}
		Tribe t = s.newTribe(name, "", Js.str(p, "s_type"), "");
		t.fType = Js.str(p, "f_type");
		t.sType = Js.str(p, "s_type");
		t.masters.add(me.id);
		t.members.add(me.id);
		return BackendServer.ok(Js.obj("id", t.umallid(), "groupid", t.hxGroupid));
	}

	private static JsonObject groupRow(Tribe t, User me) {
		return Js.obj("id", t.umallid(), "gname", t.name, "groupid", t.hxGroupid, "cover", t.photo,
				"date", Store.day(t.created), "has_join", me != null && t.members.contains(me.id) ? 1 : 0,
				"is_host", me != null && t.masters.contains(me.id) ? 1 : 0);
	}

	private static JsonObject groupPage(List<Tribe> list, JsonObject p, User me, String deal, String complete) {
		list.sort(AcApi.NEWEST_TRIBE);
		Page<Tribe> pg = page(list, p, 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Tribe t : pg.items) {
			rows.add(groupRow(t, me));
		}
		JsonObject ad = Js.obj("group_all_count", pg.all, "group_page_num", pg.pageNum, "need_deal_count", deal,
				"need_complete_count", complete);
		ad.add("group_list", Js.arr(rows));
		return ad;
	}

	private static Reply searchGroups(Store s, Call call, JsonObject p) {
		User me = BackendServer.currentUser(s, call);
		String type = Js.str(p, "type").trim();
		boolean recom = "1".equals(Js.str(p, "is_recom").trim());
		String keyword = Js.str(p, "keyword").trim();
		List<Tribe> list = new ArrayList<Tribe>();
		for (Tribe t : s.tribes.values()) {
			if (!type.isEmpty() && !"0".equals(type) && !type.equals(t.fType)) {
				continue;
			}
			if (recom && !t.recom || !keyword.isEmpty() && !contains(keyword, t.name, t.tags, t.intro)) {
				continue;
			}
			list.add(t);
		}
		return BackendServer.ok(groupPage(list, p, me, "0", "0"));
	}

	private static Reply myGroups(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		List<Tribe> list = new ArrayList<Tribe>();
		int deal = 0;
		int complete = 0;
		for (Tribe t : s.tribes.values()) {
			if (t.members.contains(me.id)) {
				list.add(t);
			}
			if (t.masters.contains(me.id)) {
				deal += t.applies.size();
				complete += t.intro.trim().isEmpty() ? 1 : 0;
			}
		}
		return BackendServer.ok(groupPage(list, p, me, String.valueOf(deal), String.valueOf(complete)));
	}

	private static Reply applyEnter(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = tribe(s, Js.str(p, "id"));
		if (t.members.contains(me.id)) {
			throw new Fail("你已经是部落成员");
		}
		t.applies.put(me.id, Js.str(p, "reason"));
		return BackendServer.ok(null);
	}

	/** 待办：我做部落主的部落中待审核的加入申请（type 2）与资料未完善的部落（type 1） */
	private static Reply myThings(Store s, Call call) {
		User me = BackendServer.needUser(s, call);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Tribe t : s.tribes.values()) {
			if (!t.masters.contains(me.id)) {
				continue;
			}
			if (t.intro.trim().isEmpty()) {
				rows.add(Js.obj("gid", t.umallid(), "uid", String.valueOf(me.id), "gname", t.name, "cover", t.photo,
						"desc", "部落资料未完善", "info", t.intro, "type", "1"));
			}
			for (Map.Entry<Long, String> e : t.applies.entrySet()) {
				User u = s.users.get(e.getKey());
				rows.add(Js.obj("gid", t.umallid(), "uid", String.valueOf(e.getKey()), "gname", t.name, "cover", t.photo,
						"desc", (u == null ? "" : u.nickname) + "申请加入" + t.name, "info", e.getValue(), "type", "2"));
			}
		}
		JsonObject ad = new JsonObject();
		ad.add("thing_list", Js.arr(rows));
		return BackendServer.ok(ad);
	}

	private static Reply agreeJoin(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = masterTribe(s, me, Js.str(p, "id"));
		long uid = Store.idNumber(Js.str(p, "uid"), "U");
		if (!t.applies.containsKey(uid)) {
			throw new Fail("没有这个申请");
		}
		t.applies.remove(uid);
		t.members.add(uid);
		return BackendServer.ok(null);
	}

	private static Reply editGroup(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = masterTribe(s, me, Js.str(p, "id"));
		if (p.has("gname")) {
			if (Js.str(p, "gname").trim().isEmpty()) {
				throw new Fail("部落名称不能为空");
			}
			t.name = Js.str(p, "gname").trim();
		}
		if (p.has("intro")) {
			t.intro = Js.str(p, "intro");
		}
		if (p.has("tags")) {
			t.tags = Js.str(p, "tags");
		}
		return BackendServer.ok(null);
	}

	private static Reply exitGroup(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = tribe(s, Js.str(p, "id"));
		t.members.remove(me.id);
		t.masters.remove(me.id);
		if (t.masters.isEmpty()) {
			s.tribes.remove(t.id);
		}
		return BackendServer.ok(null);
	}

	private static Reply inviteUser(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = masterTribe(s, me, Js.str(p, "id"));
		User u = user(s, p, "uid");
		t.members.add(u.id);
		return BackendServer.ok(null);
	}

	private static Reply deleteGroup(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = masterTribe(s, me, Js.str(p, "id"));
		s.tribes.remove(t.id);
		return BackendServer.ok(null);
	}

	private static Reply editCover(Store s, Call call, JsonObject p) {
		User me = BackendServer.needUser(s, call);
		Tribe t = masterTribe(s, me, Js.str(p, "id"));
		List<Upload> files = call.files("cover");
		if (files.isEmpty()) {
			throw new Fail("请先选择部落封面照。");
		}
		t.photo = Uploads.keep(s, files.get(0));
		return BackendServer.ok(Js.obj("file_path", t.photo));
	}

	// ---------------------------------------------------------------- 城市与首页

	/**
	 * 城市按首字母分组，"$" 为热门城市；location_list（目的地）只含标为目的地或有景点的城市
	 */
	private static Reply cities(Store s, boolean destinations) {
		Map<String, JsonArray> groups = new java.util.TreeMap<String, JsonArray>();
		JsonArray hot = new JsonArray();
		for (City c : s.cities) {
			if (destinations && !c.dest && !hasPlace(s, c.id)) {
				continue;
			}
			JsonObject row = Js.obj("city_id", c.id, "city_name", c.name);
			if (c.hot) {
				hot.add(row);
			}
			JsonArray g = groups.get(c.letter);
			if (g == null) {
				g = new JsonArray();
				groups.put(c.letter, g);
			}
			g.add(row);
		}
		JsonObject ad = new JsonObject();
		ad.add("$", hot);
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			ad.add(e.getKey(), e.getValue());
		}
		return BackendServer.ok(ad);
	}

	private static boolean hasPlace(Store s, String cityId) {
		for (Place pl : s.places.values()) {
			if (cityId.equals(Js.str(pl.info, "area_id"))) {
				return true;
			}
		}
		return false;
	}

	private static Reply index(Store s) {
		List<Place> list = new ArrayList<Place>(s.places.values());
		list.sort(NEWEST_PLACE);
		List<JsonObject> banners = new ArrayList<JsonObject>();
		List<JsonObject> recom = new ArrayList<JsonObject>();
		for (Place pl : list) {
			if (Js.integer(pl.info, "recom", 0) != 1) {
				continue;
			}
			if (banners.size() < 8) {
				banners.add(Js.obj("pic", Js.str(pl.info, "cover"), "place_id", String.valueOf(pl.id)));
			}
			if (recom.size() < 4) {
				recom.add(Js.obj("place_id", String.valueOf(pl.id), "cover", Js.str(pl.info, "cover"),
						"place_title", Js.str(pl.info, "title"), "price", Js.str(pl.info, "price"),
						"location", Js.str(pl.info, "location")));
			}
		}
		JsonObject ad = new JsonObject();
		ad.add("adver_list", Js.arr(banners));
		ad.add("place_list", Js.arr(recom));
		return BackendServer.ok(ad);
	}
}
