/*
 * Stand-in for the app's backend server, which can't be had: the web pages and images the app
 * loads from its own hosts (uploaded files, the help page, route/post-map/place/trip pages, the QR
 * code of qr.app.example, the images named in the data file) and a blank static map in place of
 * restapi.amap.com's.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.Store.Place;
import backend.Store.Post;
import backend.Store.Route;
import backend.Store.StoredFile;
import backend.Store.Trip;
import backend.Store.TripRow;
import backend.Store.User;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 页面与图片
 */
final class Pages {

	private Pages() {
	}

	static Reply handle(Store s, Call call) {
		String path = call.path;
		if (path.startsWith("/files/")) {
			StoredFile f = s.files.get(path.substring("/files/".length()));
			return f == null ? notFound() : Reply.bytes(f.contentType, f.data);
		}
		if (path.startsWith("/img/")) {
			String name = path.substring("/img/".length());
			if (!name.matches("[0-9a-fA-F]{6}\\.png")) {
				return notFound();
			}
			int rgb = Integer.parseInt(name.substring(0, 6), 16);
			return Reply.bytes("image/png", png(120, 120, (x, y) -> rgb));
		}
		if ("/qrcode.php".equals(path)) {
			String um = call.query.get("um") == null ? "" : call.query.get("um");
			return Reply.bytes("image/png", qrPng(um.getBytes(StandardCharsets.UTF_8)));
		}
		if ("/v3/staticmap".equals(path)) {
			return staticMap(call);
		}
		switch (path) {
		case "/r/help.html":
			return html("帮助中心", help());
		case "/r/route.html":
			return route(s, call);
		case "/r/map.html":
			return postMap(s, call);
		case "/r/place.html":
			return place(s, call);
		case "/r/trip.html":
			return trip(s, call);
		default:
			return notFound();
		}
	}

	private static Reply notFound() {
		Reply r = Reply.bytes("text/plain; charset=utf-8", "404".getBytes(StandardCharsets.UTF_8));
		r.status = 404;
		return r;
	}

	// ---------------------------------------------------------------- 页面

	private static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
				+ "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
		return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String p(String label, String value) {
		return value == null || value.isEmpty() ? "" : "<p>" + esc(label) + esc(value) + "</p>";
	}

	private static String imgs(String csv) {
		StringBuilder sb = new StringBuilder();
		if (csv != null && !csv.isEmpty()) {
			for (String url : csv.split(",")) {
				sb.append("<img src=\"").append(esc(url)).append("\" style=\"max-width:100%\">");
			}
		}
		return sb.toString();
	}

	private static String help() {
		return "<h3>如何注册和登录？</h3><p>在“我的”页面点击登录，没有账号时选择注册，填写手机号、验证码和密码即可。</p>"
				+ "<h3>忘记密码怎么办？</h3><p>在登录页点击“忘记密码”，用手机验证码重新设置密码。</p>"
				+ "<h3>如何发布游记？</h3><p>在“游帖”页面点击发布，选择猫印、问答、旅伴、锦囊或接龙，填写内容后发送。</p>"
				+ "<h3>如何成为达人？</h3><p>在“导师”页面申请达人，提交资料和证件照片，审核通过后即可发布线路、创建部落。</p>"
				+ "<h3>行程工具怎么用？</h3><p>登录后在“我的工具”中使用点名、分房和记账，数据会自动同步给同行程的成员。</p>";
	}

	private static Reply route(Store s, Call call) {
		Route r = s.routes.get(Store.idNumber(call.query.get("routid"), "R"));
		if (r == null) {
			return html("线路", "<p>线路不存在</p>");
		}
		User author = s.users.get(r.uid);
		JsonObject ad = r.ad;
		String im = "iyoumao://type=IM&userid=" + author.hxUser() + "&nickname="
				+ URLEncoder.encode(author.nickname, StandardCharsets.UTF_8) + "&photo=" + author.photo;
		String body = imgs(r.photos) + p("发起人：", author.nickname)
				+ p("出发时间：", day(Js.str(ad, "time_active"))) + p("结束时间：", day(Js.str(ad, "time_close")))
				+ p("报名截止：", day(Js.str(ad, "time_valid"))) + p("目的地：", Js.str(ad, "aim_add"))
				+ p("标签：", Js.str(ad, "claim_tags")) + p("原价：", Js.str(ad, "money_reward"))
				+ p("费用：", Js.str(ad, "money_pay")) + p("天数：", Js.str(ad, "vehicle_count"))
				+ p("人数上限：", Js.str(ad, "claim_people_max")) + p("", Js.str(ad, "content"))
				+ p("注意事项：", Js.str(ad, "claim_note")) + p("预订说明：", Js.str(ad, "claim_versatile"))
				+ p("装备：", Js.str(ad, "vehicle")) + "<p><a href=\"" + esc(im) + "\">联系发起人</a></p>";
		return html(Js.str(ad, "title"), body);
	}

	private static String day(String ms) {
		long t = Store.dateMs(ms, -1);
		return t < 0 ? "" : Store.day(t);
	}

	private static Reply postMap(Store s, Call call) {
		Post post = s.posts.get(Store.idNumber(call.query.get("yid"), "Y"));
		if (post == null) {
			return html("游记地图", "<p>游记不存在</p>");
		}
		User author = s.users.get(post.uid);
		JsonObject ad = post.ad;
		String body = p("作者：", author.nickname) + p("发布地点：", Js.str(ad, "pos_add"))
				+ p("发布位置：", post.posLa.isEmpty() ? "" : post.posLa + "," + post.posLo)
				+ p("目的地：", Js.str(ad, "aim_add"))
				+ p("目的地位置：", Js.str(ad, "aim_la").isEmpty() ? "" : Js.str(ad, "aim_la") + "," + Js.str(ad, "aim_lo"))
				+ p("", Js.str(ad, "content")) + imgs(post.photos);
		return html(AcApi.postTitle(post), body);
	}

	private static Reply place(Store s, Call call) {
		Place pl = s.places.get(Store.idNumber(call.query.get("place_id"), ""));
		if (pl == null) {
			return html("景点", "<p>景点不存在</p>");
		}
		String part = call.query.get("part") == null ? "exp" : call.query.get("part");
		String[][] parts = {{"exp", "体验介绍"}, {"con", "费用说明"}, {"order", "预订须知"}, {"equip", "装备建议"}};
		String title = Js.str(pl.info, "title");
		for (String[] x : parts) {
			if (x[0].equals(part)) {
				title = title + " · " + x[1];
			}
		}
		String text = Js.str(pl.info, part);
		return html(title, text.isEmpty() ? "<p>暂无内容</p>" : p("", text));
	}

	private static Reply trip(Store s, Call call) {
		Trip t = s.trips.get(Store.idNumber(call.query.get("tripid"), ""));
		if (t == null) {
			return html("行程", "<p>行程不存在</p>");
		}
		StringBuilder sb = new StringBuilder();
		sb.append(p("出发：", Js.str(t.info, "time_start"))).append(p("返回：", Js.str(t.info, "time_end")))
				.append(p("", Js.str(t.info, "content"))).append("<h3>行程安排</h3>");
		for (TripRow r : s.tripRows) {
			if (r.tripid == t.id && "t_trip_event".equals(r.tb)) {
				sb.append(p(day(Js.str(r.row, "time_start")) + " " + Js.str(r.row, "rec_type") + "：",
						Js.str(r.row, "rec_title")));
			}
		}
		sb.append(p("已报名：", s.memberCount(t.id) + "人"));
		return html(Js.str(t.info, "title"), sb.toString());
	}

	// ---------------------------------------------------------------- 图片

	/** 像素颜色 0xRRGGBB */
	interface Pixels {
		int rgb(int x, int y);
	}

	/**
	 * 静态地图：按 size=宽*高（乘 scale）给一张空白底图，中心画一个标记点
	 */
	private static Reply staticMap(Call call) {
		// Only size and scale are read here; the location, zoom and marker parameters are ignored,
		// so every request gets the same plain background with a single red dot at the image
		// centre. The public static map service this imitates instead draws the map around the
		// requested location, with its markers placed at their given coordinates.
		int w = 400;
		int h = 200;
		String size = call.query.get("size");
		if (size != null && size.contains("*")) {
			try {
				w = Integer.parseInt(size.substring(0, size.indexOf('*')).trim());
				h = Integer.parseInt(size.substring(size.indexOf('*') + 1).trim());
			} catch (NumberFormatException e) {
				// 用默认大小
			}
		}
		int scale = "2".equals(call.query.get("scale")) ? 2 : 1;
		final int width = Math.max(1, Math.min(2048, w * scale));
		final int height = Math.max(1, Math.min(2048, h * scale));
		final int r = Math.max(3, Math.min(width, height) / 20);
		return Reply.bytes("image/png", png(width, height, (x, y) -> {
			int dx = x - width / 2;
			int dy = y - height / 2;
			return dx * dx + dy * dy <= r * r ? 0xe04030 : 0xeeeae2;
		}));
	}

	static byte[] png(int w, int h, Pixels px) {
		byte[] raw = new byte[h * (w * 3 + 1)];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				int c = px.rgb(x, y);
				raw[i++] = (byte) (c >> 16);
				raw[i++] = (byte) (c >> 8);
				raw[i++] = (byte) c;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			z.write(buf, 0, n);
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		byte[] ihdr = new byte[13];
		int32(ihdr, 0, w);
		int32(ihdr, 4, h);
		ihdr[8] = 8;
		ihdr[9] = 2;
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void int32(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] len = new byte[4];
		int32(len, 0, data.length);
		out.write(len, 0, 4);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		byte[] c = new byte[4];
		int32(c, 0, (int) crc.getValue());
		out.write(c, 0, 4);
	}

	// ---------------------------------------------------------------- 二维码（字节模式，纠错级别L，版本1-5，掩码0）

	private static final int[] DATA_CODEWORDS = {0, 19, 34, 55, 80, 108};

	private static final int[] EC_CODEWORDS = {0, 7, 10, 15, 20, 26};

	static byte[] qrPng(byte[] text) {
		final boolean[][] m = qr(text);
		final int scale = 6;
		final int quiet = 4;
		final int size = (m.length + 2 * quiet) * scale;
		return png(size, size, (x, y) -> {
			int mx = x / scale - quiet;
			int my = y / scale - quiet;
			boolean dark = mx >= 0 && my >= 0 && mx < m.length && my < m.length && m[my][mx];
			return dark ? 0x000000 : 0xffffff;
		});
	}

	/**
	 * 二维码模块矩阵 [行][列]，true 为黑
	 */
	static boolean[][] qr(byte[] text) {
		int version = 1;
		while (version <= 5 && text.length > (DATA_CODEWORDS[version] * 8 - 12) / 8) {
			version++;
		}
		if (version > 5) {
			text = java.util.Arrays.copyOf(text, (DATA_CODEWORDS[5] * 8 - 12) / 8);
			version = 5;
		}
		int dataLen = DATA_CODEWORDS[version];
		// 数据位：模式0100，长度8位，数据，终止符，补齐
		byte[] data = new byte[dataLen];
		int bit = 0;
		bit = putBits(data, bit, 0x4, 4);
		bit = putBits(data, bit, text.length, 8);
		for (byte b : text) {
			bit = putBits(data, bit, b & 0xff, 8);
		}
		bit = Math.min(dataLen * 8, bit + 4);
		bit = (bit + 7) / 8 * 8;
		for (int i = bit / 8, pad = 0; i < dataLen; i++, pad++) {
			data[i] = (byte) (pad % 2 == 0 ? 0xec : 0x11);
		}
		byte[] ec = rsRemainder(data, rsDivisor(EC_CODEWORDS[version]));
		byte[] all = new byte[dataLen + ec.length];
		System.arraycopy(data, 0, all, 0, dataLen);
		System.arraycopy(ec, 0, all, dataLen, ec.length);

		int size = 17 + 4 * version;
		boolean[][] mod = new boolean[size][size];
		boolean[][] fn = new boolean[size][size];
		for (int i = 0; i < size; i++) {
			set(mod, fn, 6, i, i % 2 == 0);
			set(mod, fn, i, 6, i % 2 == 0);
		}
		finder(mod, fn, 3, 3);
		finder(mod, fn, size - 4, 3);
		finder(mod, fn, 3, size - 4);
		if (version >= 2) {
			for (int dy = -2; dy <= 2; dy++) {
				for (int dx = -2; dx <= 2; dx++) {
					set(mod, fn, size - 7 + dx, size - 7 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
				}
			}
		}
		// 格式信息：纠错级别L（01），掩码0
		int fmt = 1 << 3;
		int rem = fmt;
		for (int i = 0; i < 10; i++) {
			rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
		}
		int bits = ((fmt << 10) | rem) ^ 0x5412;
		for (int i = 0; i <= 5; i++) {
			set(mod, fn, 8, i, ((bits >>> i) & 1) != 0);
		}
		set(mod, fn, 8, 7, ((bits >>> 6) & 1) != 0);
		set(mod, fn, 8, 8, ((bits >>> 7) & 1) != 0);
		set(mod, fn, 7, 8, ((bits >>> 8) & 1) != 0);
		for (int i = 9; i < 15; i++) {
			set(mod, fn, 14 - i, 8, ((bits >>> i) & 1) != 0);
		}
		for (int i = 0; i < 8; i++) {
			set(mod, fn, size - 1 - i, 8, ((bits >>> i) & 1) != 0);
		}
		for (int i = 8; i < 15; i++) {
			set(mod, fn, 8, size - 15 + i, ((bits >>> i) & 1) != 0);
		}
		set(mod, fn, 8, size - 8, true);
		// 数据：从右下角起两列一组之字形放置，掩码0（行+列为偶数时取反）
		int i = 0;
		for (int right = size - 1; right >= 1; right -= 2) {
			if (right == 6) {
				right = 5;
			}
			for (int vert = 0; vert < size; vert++) {
				for (int j = 0; j < 2; j++) {
					int x = right - j;
					boolean upward = ((right + 1) & 2) == 0;
					int y = upward ? size - 1 - vert : vert;
					if (!fn[y][x]) {
						boolean dark = i < all.length * 8 && ((all[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
						i++;
						mod[y][x] = dark ^ ((x + y) % 2 == 0);
					}
				}
			}
		}
		return mod;
	}

	private static int putBits(byte[] buf, int bit, int value, int len) {
		for (int k = len - 1; k >= 0; k--) {
			if (((value >>> k) & 1) != 0) {
				buf[bit >>> 3] |= (byte) (0x80 >>> (bit & 7));
			}
			bit++;
		}
		return bit;
	}

	/** (x 列, y 行) 设为功能模块 */
	private static void set(boolean[][] mod, boolean[][] fn, int x, int y, boolean dark) {
		mod[y][x] = dark;
		fn[y][x] = true;
	}

	private static void finder(boolean[][] mod, boolean[][] fn, int cx, int cy) {
		int size = mod.length;
		for (int dy = -4; dy <= 4; dy++) {
			for (int dx = -4; dx <= 4; dx++) {
				int x = cx + dx;
				int y = cy + dy;
				if (x >= 0 && y >= 0 && x < size && y < size) {
					int dist = Math.max(Math.abs(dx), Math.abs(dy));
					set(mod, fn, x, y, dist != 2 && dist != 4);
				}
			}
		}
	}

	private static byte[] rsDivisor(int degree) {
		byte[] result = new byte[degree];
		result[degree - 1] = 1;
		int root = 1;
		for (int i = 0; i < degree; i++) {
			for (int j = 0; j < degree; j++) {
				result[j] = (byte) gfMul(result[j] & 0xff, root);
				if (j + 1 < degree) {
					result[j] ^= result[j + 1];
				}
			}
			root = gfMul(root, 2);
		}
		return result;
	}

	private static byte[] rsRemainder(byte[] data, byte[] divisor) {
		byte[] result = new byte[divisor.length];
		for (byte b : data) {
			int factor = (b ^ result[0]) & 0xff;
			System.arraycopy(result, 1, result, 0, result.length - 1);
			result[result.length - 1] = 0;
			for (int i = 0; i < result.length; i++) {
				result[i] ^= (byte) gfMul(divisor[i] & 0xff, factor);
			}
		}
		return result;
	}

	private static int gfMul(int x, int y) {
		int z = 0;
		for (int i = 7; i >= 0; i--) {
			z = (z << 1) ^ ((z >>> 7) * 0x11d);
			z ^= ((y >>> i) & 1) * x;
		}
		return z;
	}
}
