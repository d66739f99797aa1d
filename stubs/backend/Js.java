/*
 * Stand-in for the app's backend server, which can't be had: JSON helpers of the stand-in server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * JSON取值与拼装
 */
final class Js {

	private Js() {
	}

	/**
	 * 按 键,值,键,值… 拼一个对象。值可为 String、Number、Boolean、JsonElement 或 null
	 */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], el(kv[i + 1]));
		}
		return o;
	}

	static JsonElement el(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		return new JsonPrimitive(v.toString());
	}

	static JsonArray arr(Collection<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	/**
	 * 字段的文本：字符串原样，数字按文本，对象和数组为其JSON文本；没有或为null时为 ""
	 */
	static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isNumber()) {
				return numText(p.getAsNumber());
			}
			return p.getAsString();
		}
		return e.toString();
	}

	/**
	 * 数字的文本：整数不带小数点（Gson把 2 读成 2.0 时也是 "2"）
	 */
	static String numText(Number n) {
		double d = n.doubleValue();
		if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
			return String.valueOf((long) d);
		}
		return n.toString();
	}

	static long lng(JsonObject o, String key, long def) {
		String s = str(o, key).trim();
		if (s.isEmpty()) {
			return def;
		}
		try {
			return (long) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static int integer(JsonObject o, String key, int def) {
		return (int) lng(o, key, def);
	}

	static double dbl(JsonObject o, String key, double def) {
		String s = str(o, key).trim();
		if (s.isEmpty()) {
			return def;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static JsonObject objOf(JsonObject o, String key) {
		if (o != null && o.has(key) && o.get(key).isJsonObject()) {
			return o.getAsJsonObject(key);
		}
		return new JsonObject();
	}

	static JsonArray arrOf(JsonObject o, String key) {
		if (o != null && o.has(key) && o.get(key).isJsonArray()) {
			return o.getAsJsonArray(key);
		}
		return new JsonArray();
	}
}
