/*
 * Stand-in for the app's backend server, which can't be had: a small working server, written from
 * this app's calls, that answers every host the app names (http on 127.0.0.1:80, https on
 * 127.0.0.1:443) from an in-memory store filled at start from stubs/backend/data.json.
 * The app's host names point here through the hosts file stubs/hosts (-Djdk.net.hosts.file); the
 * https certificate comes from target/stub-tls.jks (-Djavax.net.ssl.trustStore).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 服务器入口。start() 启动一次（再调不重复启动），stop() 停止并丢弃数据，main() 启动后一直运行。
 * 系统属性：backend.data 数据文件（默认 stubs/backend/data.json），backend.keystore 证书库
 * （默认 target/stub-tls.jks，口令 changeit）。
 */
public final class BackendServer {

	private static HttpServer httpServer = null;

	private static HttpsServer httpsServer = null;

	private static ExecutorService pool = null;

	private static Store store = null;

	private BackendServer() {
	}

	/**
	 * 启动服务器（http 127.0.0.1:80，https 127.0.0.1:443），已启动时什么也不做
	 */
	public static synchronized void start() {
		if (httpServer != null) {
			return;
		}
		try {
			Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/data.json"));
			Store s = Store.load(data);
			Path keystore = Paths.get(System.getProperty("backend.keystore", "target/stub-tls.jks"));
			if (!Files.exists(keystore)) {
				throw new IOException("证书库不存在：" + keystore.toAbsolutePath());
			}
			SSLContext ssl = sslContext(keystore, "changeit".toCharArray());
			// 127.0.0.1 unless backend.address names another loopback address (with its own hosts file)
			InetAddress loopback = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
			ExecutorService executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			});
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
			HttpsServer https;
			try {
				https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
			} catch (IOException e) {
				http.stop(0);
				executor.shutdownNow();
				throw e;
			}
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			HttpHandler handler = BackendServer::handle;
			http.createContext("/", handler);
			https.createContext("/", handler);
			http.setExecutor(executor);
			https.setExecutor(executor);
			store = s;
			pool = executor;
			http.start();
			https.start();
			httpServer = http;
			httpsServer = https;
		} catch (IOException e) {
			store = null;
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			store = null;
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 停止服务器；下次 start() 重新读数据文件
	 */
	public static synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			httpsServer.stop(0);
			pool.shutdownNow();
		}
		httpServer = null;
		httpsServer = null;
		pool = null;
		store = null;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("后台服务已启动：http://127.0.0.1:80，https://127.0.0.1:443");
		new CountDownLatch(1).await();
	}

	static synchronized Store store() {
		if (store == null) {
			throw new IllegalStateException("服务器未启动");
		}
		return store;
	}

	private static SSLContext sslContext(Path keystore, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	// ---------------------------------------------------------------- 请求

	/** 一个上传的文件 */
	static final class Upload {
		String filename;
		String contentType;
		byte[] data;
	}

	/** 解析后的请求 */
	static final class Call {
		String method;
		String host;
		String path;
		Map<String, String> query = new LinkedHashMap<String, String>();
		Headers headers;
		/** 请求体：JSON对象，或表单字段（ad、data 为JSON文本时已解析） */
		JsonObject params = new JsonObject();
		/** multipart 中的文件：字段名 → 文件 */
		Map<String, List<Upload>> files = new LinkedHashMap<String, List<Upload>>();

		String header(String name) {
			String v = headers.getFirst(name);
			return v == null ? "" : v;
		}

		/** 请求参数 ad（ac 接口），没有时为空对象 */
		JsonObject ad() {
			return Js.objOf(params, "ad");
		}

		List<Upload> files(String field) {
			List<Upload> l = files.get(field);
			return l == null ? new ArrayList<Upload>() : l;
		}
	}

	/** 业务错误：{"code":-1,"info":…} */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String info) {
			super(info);
		}
	}

	/** 需要登录而未登录：HTTP 401 {"code":"59001","info":"请先登录"} */
	static final class NeedLogin extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/** 回复 */
	static final class Reply {
		int status = 200;
		String contentType = "application/json; charset=utf-8";
		byte[] body;

		static Reply json(int status, JsonObject o) {
			Reply r = new Reply();
			r.status = status;
			r.body = o.toString().getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Reply bytes(String contentType, byte[] body) {
			Reply r = new Reply();
			r.contentType = contentType;
			r.body = body;
			return r;
		}
	}

	/** 成功：{"code":0,"info":"ok","ad":…} */
	static Reply ok(JsonElement ad) {
		JsonObject o = Js.obj("code", 0, "info", "ok");
		o.add("ad", ad == null ? new JsonObject() : ad);
		return Reply.json(200, o);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Call call = parse(ex);
			reply = dispatch(call);
		} catch (NeedLogin e) {
			reply = Reply.json(401, Js.obj("code", "59001", "info", "请先登录"));
		} catch (Fail e) {
			reply = Reply.json(200, Js.obj("code", -1, "info", e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(500, Js.obj("code", -1, "info", "服务器出错了，请稍后再试"));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(reply.body);
				}
			}
		} finally {
			ex.close();
		}
	}

	private static Reply dispatch(Call call) throws Exception {
		Store s = store();
		String path = call.path;
		synchronized (s) {
			if ("/api".equals(path) || "/api/".equals(path)) {
				if (call.query.containsKey("c")) {
					return McaApi.handle(s, call);
				}
				return AcApi.handle(s, call);
			}
			if ("/api/fileupload".equals(path) || "/api/travels".equals(path) || "/api/v".equals(path)) {
				return Uploads.handle(s, call);
			}
			if (path.startsWith("/files/") || path.startsWith("/img/") || path.startsWith("/r/")
					|| "/qrcode.php".equals(path) || "/v3/staticmap".equals(path)) {
				return Pages.handle(s, call);
			}
		}
		return Reply.json(404, Js.obj("code", -1, "info", "接口不存在"));
	}

	// ---------------------------------------------------------------- 解析请求体

	private static Call parse(HttpExchange ex) throws IOException {
		Call call = new Call();
		call.method = ex.getRequestMethod();
		call.headers = ex.getRequestHeaders();
		call.host = call.header("Host");
		call.path = ex.getRequestURI().getPath();
		String rawQuery = ex.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			call.query.putAll(decodeForm(rawQuery));
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = call.header("Content-Type").toLowerCase();
		if (body.length == 0) {
			return call;
		}
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(call, body, boundary(call.header("Content-Type")));
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			for (Map.Entry<String, String> e : decodeForm(new String(body, StandardCharsets.UTF_8)).entrySet()) {
				putField(call.params, e.getKey(), e.getValue());
			}
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				call.params = JsonParser.parseString(text).getAsJsonObject();
			} else if (!text.isEmpty()) {
				for (Map.Entry<String, String> e : decodeForm(text).entrySet()) {
					putField(call.params, e.getKey(), e.getValue());
				}
			}
		}
		return call;
	}

	/**
	 * 表单字段放入参数；ad、data 的值为JSON文本时按JSON放入
	 */
	private static void putField(JsonObject params, String key, String value) {
		if (("ad".equals(key) || "data".equals(key)) && value != null) {
			String t = value.trim();
			if (t.startsWith("{") || t.startsWith("[")) {
				try {
					params.add(key, JsonParser.parseString(t));
					return;
				} catch (RuntimeException e) {
					// 不是JSON，按文本放入
				}
			}
		}
		params.addProperty(key, value);
	}

	private static Map<String, String> decodeForm(String text) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return out;
	}

	private static String boundary(String contentType) {
		for (String part : contentType.split(";")) {
			String p = part.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return "";
	}

	private static void parseMultipart(Call call, byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int he = indexOf(body, headEnd, start);
			if (he < 0) {
				break;
			}
			String head = new String(body, start, he - start, StandardCharsets.UTF_8);
			int dataStart = he + headEnd.length;
			int end = indexOf(body, next, dataStart);
			if (end < 0) {
				end = body.length;
			}
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, end);
			String name = null;
			String filename = null;
			String partType = null;
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = headerParam(line, "name");
					filename = headerParam(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					partType = line.substring("content-type:".length()).trim();
				}
			}
			if (name != null) {
				if (filename != null) {
					Upload u = new Upload();
					u.filename = filename;
					u.contentType = partType;
					u.data = data;
					List<Upload> l = call.files.get(name);
					if (l == null) {
						l = new ArrayList<Upload>();
						call.files.put(name, l);
					}
					l.add(u);
				} else {
					putField(call.params, name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = end + 2;
			if (end >= body.length) {
				break;
			}
		}
	}

	private static String headerParam(String line, String param) {
		for (String part : line.split(";")) {
			String p = part.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(param)) {
				String v = p.substring(eq + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- 共用

	/**
	 * user 请求头指明的用户；头为空或没有这个用户时为 null
	 */
	static Store.User currentUser(Store s, Call call) {
		String name = call.header("user").trim();
		if (name.isEmpty()) {
			return null;
		}
		return s.usersByPhone.get(name);
	}

	/**
	 * 需要登录的接口：没有登录时回 401
	 */
	static Store.User needUser(Store s, Call call) {
		Store.User u = currentUser(s, call);
		if (u == null) {
			throw new NeedLogin();
		}
		return u;
	}

	/**
	 * 请求头中的位置（la/lo），未知（255 或空）时为 null
	 */
	static double[] position(Call call) {
		try {
			double la = Double.parseDouble(call.header("la"));
			double lo = Double.parseDouble(call.header("lo"));
			if (la == 255 || lo == 255) {
				return null;
			}
			return new double[] {la, lo};
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
