/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.http;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * JSON网络请求（Volley）。
 * POST：地址为 url（method不为空时加 "/"+method），请求体为参数表的JSON文本（Gson），
 * Content-Type 为 "application/json; charset=utf-8"，headers逐个作为请求头（跳过null值）。
 * 返回体按UTF-8解成字符串交给Listener；非2xx由ErrorListener收到（ServerError/AuthFailureError，带networkResponse）。
 */
public class HttpJSONRequest {

	private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

	private static HttpJSONRequest instance = null;

	private final Context context;

	private final Gson gson = new Gson();

	private HttpJSONRequest(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized HttpJSONRequest getinstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new HttpJSONRequest(context);
		}
		return instance;
	}

	/**
	 * POST，参数以JSON发送
	 * @param tag 请求标记
	 * @param method 接口名，可为空
	 */
	public void jsonPostRequest(String tag, String url, String method, ArrayMap<String, Object> params,
			ArrayMap<String, String> headers, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
		String body = gson.toJson(params == null ? new ArrayMap<String, Object>() : params);
		BodyRequest request = new BodyRequest(Request.Method.POST, fullUrl(url, method),
				body.getBytes(StandardCharsets.UTF_8), JSON_CONTENT_TYPE, headers, listener, errorListener);
		request.setTag(tag);
		BodyRequest.getQueue(context).add(request);
	}

	/**
	 * GET，参数以URL编码的查询串发送
	 */
	public void jsonGetRequest(String tag, String url, String method, ArrayMap<String, Object> params,
			ArrayMap<String, String> headers, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
		String fullUrl = BodyRequest.appendQuery(fullUrl(url, method), BodyRequest.encodeParams(params));
		BodyRequest request = new BodyRequest(Request.Method.GET, fullUrl, null, null, headers, listener, errorListener);
		request.setTag(tag);
		BodyRequest.getQueue(context).add(request);
	}

	private static String fullUrl(String url, String method) {
		return TextUtils.isEmpty(method) ? url : url + "/" + method;
	}
}
