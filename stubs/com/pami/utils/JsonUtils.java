/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * JSON取值工具。取不到（没有该字段、值为null或不是JSON）时返回""，不抛异常
 */
public class JsonUtils {

	/**
	 * 取最外层字段：字符串和数字返回文本，对象和数组返回其JSON文本
	 */
	public static String getFiledData(String json, String key) {
		JSONObject obj = parse(json);
		if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
			return "";
		}
		Object value = obj.opt(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * 取成功返回数据中的字段（返回体为 {"code":..,"info":..,"ad":..}，字段在最外层）
	 */
	public static String getSuccessData(String json, String key) {
		return getFiledData(json, key);
	}

	/**
	 * 返回码，没有或不是数字时为-1
	 */
	public static int getCode(String json) {
		String code = getFiledData(json, "code");
		if (TextUtils.isEmpty(code)) {
			return -1;
		}
		try {
			return (int) Double.parseDouble(code.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 返回码大于等于0即成功
	 */
	public static boolean isSuccess(String json) {
		String code = getFiledData(json, "code");
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		try {
			return Double.parseDouble(code.trim()) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static JSONObject parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}
}
