/*
 * Stand-in for the app's backend server, which can't be had: the in-memory store of the stand-in
 * server, filled at start from the data file (stubs/backend/data.json) and then changed by calls.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 服务器的数据：用户、关注、游记、线路、部落、景点、当地达人、订单、优惠券、行程、应用设置、上传的文件。
 * 所有读写都在 Store 对象上同步。
 */
final class Store {

	/** 当前用户 */
	static final class User {
		long id;
		String phone;
		String password;
		String nickname = "";
		String photo = "";
		/** 0 未知 1 男 2 女 */
		int sex = 0;
		String age = "";
		String intro = "";
		String tags = "";
		String address = "";
		String cityId = "";
		String sign = "";
		int vLevel = 0;
		int vExp = 0;
		int uLevel = 1;
		int uExp = 0;
		int insignia = 0;
		/** 所在的位置（纬度、经度），没有时为空 */
		String posLa = "";
		String posLo = "";
		String hxPwd;
		String money = "0.00";
		/** 申请当地达人：1 已申请 */
		int hasApply = 0;
		long created;
		/** 积分记录 {desc, score, mtime} */
		List<JsonObject> scores = new ArrayList<JsonObject>();

		String hxUser() {
			return "U" + id;
		}
	}

	/** 游记（类型1..5）与评论（parent 不为0） */
	static final class Post {
		long id;
		long uid;
		long parent;
		String type = "";
		/** 发布时上传的 ad 字段 */
		JsonObject ad = new JsonObject();
		String photos = "";
		String posLa = "";
		String posLo = "";
		long time;
		int views;
		Set<Long> likedBy = new LinkedHashSet<Long>();

		String yid() {
			return "Y" + id;
		}
	}

	/** 线路（type -1 常规，-2 AA） */
	static final class Route {
		long id;
		long uid;
		String type = "-1";
		JsonObject ad = new JsonObject();
		String photos = "";
		long time;
		boolean recom;
		Set<Long> likedBy = new LinkedHashSet<Long>();
		Set<Long> collectedBy = new LinkedHashSet<Long>();

		String routid() {
			return "R" + id;
		}
	}

	/** 部落 */
	static final class Tribe {
		long id;
		String name = "";
		String photo = "";
		String intro = "";
		String tags = "";
		String fType = "";
		String sType = "";
		boolean recom;
		String hxGroupid;
		/** 所在的位置（纬度、经度），没有时为空 */
		String posLa = "";
		String posLo = "";
		long created;
		List<Long> masters = new ArrayList<Long>();
		Set<Long> members = new LinkedHashSet<Long>();
		Set<Long> followers = new LinkedHashSet<Long>();
		/** 待审核的加入申请：用户id → 理由 */
		Map<Long, String> applies = new LinkedHashMap<Long, String>();

		String umallid() {
			return "W" + id;
		}
	}

	/** 城市 */
	static final class City {
		String id;
		String name;
		String letter;
		boolean hot;
		boolean dest;
	}

	/** 当地达人（导游） */
	static final class Guide {
		long id;
		long uid;
		JsonObject info = new JsonObject();
		List<String> pics = new ArrayList<String>();
		Set<Long> collectedBy = new LinkedHashSet<Long>();
	}

	/** 对当地达人的评价 */
	static final class GuideComment {
		long guideId;
		long uid;
		int score;
		String content;
		long time;
	}

	/** 景点/活动 */
	static final class Place {
		long id;
		long guideId;
		JsonObject info = new JsonObject();
		List<String> pics = new ArrayList<String>();
		long created;
		Set<Long> collectedBy = new LinkedHashSet<Long>();
	}

	/** 订单 */
	static final class Order {
		String orderid;
		long uid;
		long placeId;
		String linkman = "";
		String phone = "";
		String message = "";
		String invoice = "";
		String address = "";
		double price;
		int count;
		long couponId;
		double total;
		boolean paid;
		boolean commented;
		long created;
	}

	/** 优惠券 */
	static final class Coupon {
		long id;
		long uid;
		String title = "";
		double val;
		String mark = "";
		String deadtime = "";
		boolean used;
	}

	/** 行程 */
	static final class Trip {
		long id;
		JsonObject info = new JsonObject();
		String hxGroupid;
		/** 行程行最后一次改动的同步时刻 */
		long st;
	}

	/** 行程的同步行：t_trip_member、t_trip_event、t_trip_bill、t_trip_rollcall、t_trip_room */
	static final class TripRow {
		String tb;
		long tripid;
		JsonObject row;
		/** 上传者的用户id，种子数据为0 */
		long uploader;
		long st;
	}

	/** 应用设置 x_app_setting */
	static final class Setting {
		long uid;
		String appkey;
		String appvalue;
		String memo = "";
		String synUuid;
		long st;
	}

	/** 上传的文件 */
	static final class StoredFile {
		byte[] data;
		String contentType;
	}

	/** 手机号预置的数据，注册该号时给新用户 */
	static final class PhoneSeed {
		String money;
		List<JsonObject> scores = new ArrayList<JsonObject>();
		List<JsonObject> coupons = new ArrayList<JsonObject>();
	}

	final SecureRandom random = new SecureRandom();

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, User> usersByPhone = new HashMap<String, User>();
	/** 关注：用户id → 他关注的用户id */
	final Map<Long, Set<Long>> following = new HashMap<Long, Set<Long>>();
	/** 点赞（agree_guide）：用户id → 他点赞的用户id */
	final Map<Long, Set<Long>> agrees = new HashMap<Long, Set<Long>>();
	/** 游客聊天账号：设备号 → hx_user */
	final Map<String, String> guests = new HashMap<String, String>();

	final List<City> cities = new ArrayList<City>();
	/** 一级类型 type_id → type_name */
	final Map<String, String> types = new LinkedHashMap<String, String>();
	/** 二级类型 {f_id, type_id, type_name} */
	final List<JsonObject> subTypes = new ArrayList<JsonObject>();

	final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	final Map<Long, Route> routes = new LinkedHashMap<Long, Route>();
	final Map<Long, Tribe> tribes = new LinkedHashMap<Long, Tribe>();
	final Map<Long, Guide> guides = new LinkedHashMap<Long, Guide>();
	final List<GuideComment> guideComments = new ArrayList<GuideComment>();
	final Map<Long, Place> places = new LinkedHashMap<Long, Place>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<Long, Coupon> coupons = new LinkedHashMap<Long, Coupon>();
	final Map<Long, Trip> trips = new LinkedHashMap<Long, Trip>();
	final List<TripRow> tripRows = new ArrayList<TripRow>();
	final List<Setting> settings = new ArrayList<Setting>();
	final Map<String, PhoneSeed> phoneSeeds = new HashMap<String, PhoneSeed>();
	final List<JsonObject> notices = new ArrayList<JsonObject>();
	final Map<String, StoredFile> files = new HashMap<String, StoredFile>();

	/** 收到但不再读取的记录：分享、聊天、设备、异常、达人申请、当地人申请 */
	final List<JsonObject> shares = new ArrayList<JsonObject>();
	final List<JsonObject> chatMessages = new ArrayList<JsonObject>();
	final List<JsonObject> devices = new ArrayList<JsonObject>();
	final List<JsonObject> exceptions = new ArrayList<JsonObject>();
	final Map<Long, JsonObject> masterApplies = new LinkedHashMap<Long, JsonObject>();
	final Map<Long, JsonObject> localApplies = new LinkedHashMap<Long, JsonObject>();

	long nextUserId = 1;
	long nextPostId = 1;
	long nextRouteId = 1;
	long nextTribeId = 1;
	long nextGuideId = 1;
	long nextPlaceId = 1;
	long nextCouponId = 1;
	long nextTripId = 1;
	long nextSettingId = 1;
	long nextOrderSeq = 1;
	long nextGuestId = 1;
	long nextFileId = 1;

	/** 同步时钟（毫秒，严格递增） */
	private long clock = 0;

	synchronized long tick() {
		long now = System.currentTimeMillis();
		clock = Math.max(now, clock + 1);
		return clock;
	}

	// ---------------------------------------------------------------- 读取数据文件

	/**
	 * 读入数据文件
	 */
	static Store load(Path dataFile) throws IOException {
		Store s = new Store();
		JsonObject root;
		try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(r).getAsJsonObject();
		}
		s.fill(root);
		return s;
	}

	/**
	 * 数组中带 "x":N 的行展开为N行，字符串中的 {n} 换成序号，{nn} 换成两位序号
	 */
	static List<JsonObject> rows(JsonObject root, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : Js.arrOf(root, key)) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject o = e.getAsJsonObject();
			int times = Js.integer(o, "x", 0);
			if (times <= 0) {
				out.add(o);
				continue;
			}
			for (int n = 1; n <= times; n++) {
				JsonObject copy = (JsonObject) expand(o, n);
				copy.remove("x");
				out.add(copy);
			}
		}
		return out;
	}

	private static JsonElement expand(JsonElement e, int n) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				o.add(en.getKey(), expand(en.getValue(), n));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(expand(x, n));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String v = e.getAsString().replace("{nn}", String.format("%02d", n)).replace("{n}", String.valueOf(n));
			return new JsonPrimitive(v);
		}
		return e;
	}

	private void fill(JsonObject root) {
		long now = tick();
		for (JsonObject c : rows(root, "cities")) {
			City city = new City();
			city.id = Js.str(c, "city_id");
			city.name = Js.str(c, "city_name");
			city.letter = Js.str(c, "letter");
			city.hot = Js.integer(c, "hot", 0) == 1;
			city.dest = Js.integer(c, "dest", 0) == 1;
			cities.add(city);
		}
		for (JsonObject t : rows(root, "types")) {
			types.put(Js.str(t, "type_id"), Js.str(t, "type_name"));
		}
		subTypes.addAll(rows(root, "sub_types"));
		notices.addAll(rows(root, "notices"));

		List<JsonObject> userRows = rows(root, "users");
		for (JsonObject u : userRows) {
			User user = newUser(Js.str(u, "phone"), Js.str(u, "password"));
			user.nickname = Js.str(u, "nickname");
			user.photo = Js.str(u, "photo");
			user.sex = Js.integer(u, "sex", 0);
			user.age = Js.str(u, "age");
			user.intro = Js.str(u, "intro");
			user.tags = Js.str(u, "tags");
			user.address = Js.str(u, "address");
			user.cityId = Js.str(u, "city_id");
			user.sign = Js.str(u, "sign");
			user.vLevel = Js.integer(u, "v_level", 0);
			user.vExp = Js.integer(u, "v_exp", 0);
			user.uLevel = Js.integer(u, "u_level", 1);
			user.uExp = Js.integer(u, "u_exp", 0);
			user.insignia = Js.integer(u, "insignia", 0);
			user.posLa = Js.str(u, "pos_la");
			user.posLo = Js.str(u, "pos_lo");
			user.created = now;
		}
		for (JsonObject u : userRows) {
			User from = usersByPhone.get(Js.str(u, "phone"));
			for (JsonElement p : Js.arrOf(u, "follows")) {
				User to = usersByPhone.get(p.getAsString());
				if (to != null && to != from) {
					followSet(following, from.id).add(to.id);
				}
			}
		}
		for (JsonObject p : rows(root, "phones")) {
			PhoneSeed seed = new PhoneSeed();
			seed.money = Js.str(p, "money");
			seed.scores.addAll(rows(p, "scores"));
			seed.coupons.addAll(rows(p, "coupons"));
			phoneSeeds.put(Js.str(p, "phone"), seed);
			User owner = usersByPhone.get(Js.str(p, "phone"));
			if (owner != null) {
				giveSeed(owner);
			}
		}
		for (JsonObject g : rows(root, "guides")) {
			User u = usersByPhone.get(Js.str(g, "phone"));
			if (u == null) {
				continue;
			}
			Guide guide = new Guide();
			guide.id = nextGuideId++;
			guide.uid = u.id;
			guide.info = g;
			for (JsonElement pic : Js.arrOf(g, "pics")) {
				guide.pics.add(pic.getAsString());
			}
			guides.put(guide.id, guide);
		}
		for (JsonObject p : rows(root, "places")) {
			Guide guide = guideOfUser(usersByPhone.get(Js.str(p, "guide")));
			Place place = new Place();
			place.id = nextPlaceId++;
			place.guideId = guide == null ? 0 : guide.id;
			place.info = p;
			for (JsonElement pic : Js.arrOf(p, "pics")) {
				place.pics.add(pic.getAsString());
			}
			place.created = dateMs(Js.str(p, "ctime"), now);
			places.put(place.id, place);
		}
		for (JsonObject c : rows(root, "guide_comments")) {
			Guide guide = guideOfUser(usersByPhone.get(Js.str(c, "guide")));
			User by = usersByPhone.get(Js.str(c, "user"));
			if (guide == null || by == null) {
				continue;
			}
			GuideComment gc = new GuideComment();
			gc.guideId = guide.id;
			gc.uid = by.id;
			gc.score = Js.integer(c, "score", 5);
			gc.content = Js.str(c, "content");
			gc.time = dateMs(Js.str(c, "time"), now);
			guideComments.add(gc);
		}
		for (JsonObject t : rows(root, "tribes")) {
			Tribe tribe = newTribe(Js.str(t, "name"), Js.str(t, "photo"), Js.str(t, "tags"), Js.str(t, "intro"));
			tribe.fType = Js.str(t, "type");
			tribe.sType = Js.str(t, "s_type");
			tribe.recom = Js.integer(t, "recom", 0) == 1;
			tribe.posLa = Js.str(t, "pos_la");
			tribe.posLo = Js.str(t, "pos_lo");
			tribe.created = dateMs(Js.str(t, "created"), now);
			for (JsonElement m : Js.arrOf(t, "masters")) {
				User u = usersByPhone.get(m.getAsString());
				if (u != null) {
					tribe.masters.add(u.id);
					tribe.members.add(u.id);
				}
			}
			for (JsonElement m : Js.arrOf(t, "members")) {
				User u = usersByPhone.get(m.getAsString());
				if (u != null) {
					tribe.members.add(u.id);
				}
			}
		}
		for (JsonObject r : rows(root, "routes")) {
			User u = usersByPhone.get(Js.str(r, "user"));
			if (u == null) {
				continue;
			}
			JsonObject ad = r.deepCopy();
			ad.remove("user");
			ad.remove("photos");
			ad.remove("recom");
			for (String k : new String[] {"time_active", "time_close", "time_valid"}) {
				if (ad.has(k)) {
					ad.addProperty(k, String.valueOf(dateMs(Js.str(ad, k), now)));
				}
			}
			Route route = newRoute(u.id, ad, joinArray(Js.arrOf(r, "photos")));
			route.recom = Js.integer(r, "recom", 0) == 1;
			route.time = dateMs(Js.str(r, "created"), now);
		}
		for (JsonObject p : rows(root, "posts")) {
			User u = usersByPhone.get(Js.str(p, "user"));
			if (u == null) {
				continue;
			}
			JsonObject ad = p.deepCopy();
			ad.remove("user");
			ad.remove("photos");
			ad.remove("time");
			Post post = newPost(u.id, 0, ad, joinArray(Js.arrOf(p, "photos")), Js.str(p, "pos_la"), Js.str(p, "pos_lo"));
			post.time = dateMs(Js.str(p, "time"), now);
			post.views = Js.integer(p, "views", 0);
		}
		for (JsonObject t : rows(root, "trips")) {
			Trip trip = new Trip();
			trip.id = nextTripId++;
			trip.hxGroupid = "trip" + trip.id;
			trip.st = now;
			JsonObject info = t.deepCopy();
			info.remove("members");
			info.remove("events");
			trip.info = info;
			trips.put(trip.id, trip);
			for (JsonObject m : rows(t, "members")) {
				JsonObject row = m.deepCopy();
				row.addProperty("tripid", trip.id);
				addSeedRow("t_trip_member", trip.id, row, now);
			}
			for (JsonObject ev : rows(t, "events")) {
				JsonObject row = ev.deepCopy();
				for (String k : new String[] {"time_start", "time_end"}) {
					if (row.has(k)) {
						row.addProperty(k, String.valueOf(dateMs(Js.str(row, k), now)));
					}
				}
				row.addProperty("tripid", trip.id);
				addSeedRow("t_trip_event", trip.id, row, now);
			}
		}
		for (JsonObject st : rows(root, "settings")) {
			Setting setting = new Setting();
			setting.uid = nextSettingId++;
			setting.appkey = Js.str(st, "appkey");
			setting.appvalue = Js.str(st, "appvalue");
			setting.memo = Js.str(st, "memo");
			setting.synUuid = UUID.randomUUID().toString();
			setting.st = now;
			settings.add(setting);
		}
	}

	private void addSeedRow(String tb, long tripid, JsonObject row, long now) {
		if (!row.has("syn_uuid")) {
			row.addProperty("syn_uuid", UUID.randomUUID().toString());
		}
		if (!row.has("timestam")) {
			row.addProperty("timestam", String.valueOf(now));
		}
		TripRow tr = new TripRow();
		tr.tb = tb;
		tr.tripid = tripid;
		tr.row = row;
		tr.st = now;
		tripRows.add(tr);
	}

	private static String joinArray(JsonArray a) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : a) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(e.getAsString());
		}
		return sb.toString();
	}

	/**
	 * "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm" 转为毫秒；纯数字按毫秒；空或不可解析时为 def
	 */
	static long dateMs(String s, long def) {
		if (s == null || s.trim().isEmpty()) {
			return def;
		}
		s = s.trim();
		if (s.matches("\\d{9,}")) {
			return Long.parseLong(s);
		}
		String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String p : patterns) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setLenient(false);
				return f.parse(s).getTime();
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return def;
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	// ---------------------------------------------------------------- 建立与查找

	User newUser(String phone, String password) {
		User u = new User();
		u.id = nextUserId++;
		u.phone = phone;
		u.password = password;
		u.hxPwd = token(8);
		u.created = System.currentTimeMillis();
		users.put(u.id, u);
		usersByPhone.put(phone, u);
		return u;
	}

	/**
	 * 把为该手机号预置的余额、积分、优惠券给用户
	 */
	void giveSeed(User u) {
		PhoneSeed seed = phoneSeeds.get(u.phone);
		if (seed == null) {
			return;
		}
		if (seed.money != null && !seed.money.isEmpty()) {
			u.money = seed.money;
		}
		for (JsonObject sc : seed.scores) {
			u.scores.add(Js.obj("desc", Js.str(sc, "desc"), "score", Js.str(sc, "score"), "mtime", Js.str(sc, "mtime")));
		}
		for (JsonObject c : seed.coupons) {
			Coupon coupon = new Coupon();
			coupon.id = nextCouponId++;
			coupon.uid = u.id;
			coupon.title = Js.str(c, "title");
			coupon.val = Js.dbl(c, "val", 0);
			coupon.mark = Js.str(c, "mark");
			coupon.deadtime = Js.str(c, "deadtime");
			coupon.used = Js.integer(c, "used", 0) == 1;
			coupons.put(coupon.id, coupon);
		}
	}

	Post newPost(long uid, long parent, JsonObject ad, String photos, String posLa, String posLo) {
		Post p = new Post();
		p.id = nextPostId++;
		p.uid = uid;
		p.parent = parent;
		p.type = Js.str(ad, "type");
		p.ad = ad;
		p.photos = photos;
		p.posLa = posLa;
		p.posLo = posLo;
		p.time = System.currentTimeMillis();
		posts.put(p.id, p);
		return p;
	}

	Route newRoute(long uid, JsonObject ad, String photos) {
		Route r = new Route();
		r.id = nextRouteId++;
		r.uid = uid;
		r.type = Js.str(ad, "type");
		r.ad = ad;
		r.photos = photos;
		r.time = System.currentTimeMillis();
		routes.put(r.id, r);
		return r;
	}

	Tribe newTribe(String name, String photo, String tags, String intro) {
		Tribe t = new Tribe();
		t.id = nextTribeId++;
		t.name = name;
		t.photo = photo;
		t.tags = tags;
		t.intro = intro;
		t.hxGroupid = "group" + t.id + token(4);
		t.created = System.currentTimeMillis();
		tribes.put(t.id, t);
		return t;
	}

	String token(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static Set<Long> followSet(Map<Long, Set<Long>> map, long id) {
		Set<Long> s = map.get(id);
		if (s == null) {
			s = new LinkedHashSet<Long>();
			map.put(id, s);
		}
		return s;
	}

	boolean follows(long from, long to) {
		Set<Long> s = following.get(from);
		return s != null && s.contains(to);
	}

	/** 他关注的人 */
	List<User> followingOf(long id) {
		List<User> out = new ArrayList<User>();
		Set<Long> s = following.get(id);
		if (s != null) {
			for (Long x : s) {
				User u = users.get(x);
				if (u != null) {
					out.add(u);
				}
			}
		}
		return out;
	}

	/** 他的粉丝 */
	List<User> fansOf(long id) {
		List<User> out = new ArrayList<User>();
		for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
			if (e.getValue().contains(id)) {
				User u = users.get(e.getKey());
				if (u != null) {
					out.add(u);
				}
			}
		}
		return out;
	}

	int agreeCount(long id) {
		int n = 0;
		for (Set<Long> s : agrees.values()) {
			if (s.contains(id)) {
				n++;
			}
		}
		return n;
	}

	Guide guideOfUser(User u) {
		if (u == null) {
			return null;
		}
		for (Guide g : guides.values()) {
			if (g.uid == u.id) {
				return g;
			}
		}
		return null;
	}

	/**
	 * "U12"、"12" 都解析为用户 12；不是用户时为 null
	 */
	User userById(String id) {
		long n = idNumber(id, "U");
		return n < 0 ? null : users.get(n);
	}

	/**
	 * 去掉前缀后的数字 id；不合法时为 -1
	 */
	static long idNumber(String id, String prefix) {
		if (id == null) {
			return -1;
		}
		String s = id.trim();
		if (s.startsWith(prefix)) {
			s = s.substring(prefix.length());
		}
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 用户所在的部落名（第一个），没有时为 "" */
	String tribeNameOf(long uid) {
		Guide g = null;
		for (Guide x : guides.values()) {
			if (x.uid == uid) {
				g = x;
			}
		}
		if (g != null && !Js.str(g.info, "tribe_name").isEmpty()) {
			return Js.str(g.info, "tribe_name");
		}
		for (Tribe t : tribes.values()) {
			if (t.members.contains(uid)) {
				return t.name;
			}
		}
		return "";
	}

	String cityName(String cityId) {
		for (City c : cities) {
			if (c.id.equals(cityId)) {
				return c.name;
			}
		}
		return "";
	}

	/** 用户的行程：有成员行的手机号是他的号 */
	List<Trip> tripsOf(User u) {
		List<Trip> out = new ArrayList<Trip>();
		for (Trip t : trips.values()) {
			if (memberRow(t.id, u.phone) != null) {
				out.add(t);
			}
		}
		return out;
	}

	TripRow memberRow(long tripid, String phone) {
		for (TripRow r : tripRows) {
			if (r.tripid == tripid && "t_trip_member".equals(r.tb) && phone != null
					&& phone.equals(Js.str(r.row, "phone"))) {
				return r;
			}
		}
		return null;
	}

	int memberCount(long tripid) {
		int n = 0;
		for (TripRow r : tripRows) {
			if (r.tripid == tripid && "t_trip_member".equals(r.tb)) {
				n++;
			}
		}
		return n;
	}
}
