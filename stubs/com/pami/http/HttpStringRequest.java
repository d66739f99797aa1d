/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.http;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 字符串网络请求（Volley）。参数按表单编码（UTF-8）：GET放在查询串，其它方法放在请求体。
 * 返回体按UTF-8解成字符串交给Listener。
 */
public class HttpStringRequest {

	private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

	private static HttpStringRequest instance = null;

	private final Context context;

	private HttpStringRequest(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized HttpStringRequest getinstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new HttpStringRequest(context);
		}
		return instance;
	}

	/**
	 * @param tag 请求标记
	 * @param method Volley的请求方法（Request.Method）
	 * @param params 请求参数
	 * @param headers 请求头，可为null
	 * @param contentType 请求体类型，为null时是表单类型
	 */
	public void request(String tag, int method, String url, ArrayMap<String, String> params,
			Map<String, String> headers, String contentType,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		String encoded = BodyRequest.encodeParams(params);
		BodyRequest request;
		if (method == Request.Method.GET) {
			request = new BodyRequest(method, BodyRequest.appendQuery(url, encoded), null, null, headers,
					listener, errorListener);
		} else {
			request = new BodyRequest(method, url, encoded.getBytes(StandardCharsets.UTF_8),
					contentType == null ? FORM_CONTENT_TYPE : contentType, headers, listener, errorListener);
		}
		request.setTag(tag);
		BodyRequest.getQueue(context).add(request);
	}
}
