/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley请求：给定请求体和类型，返回体按UTF-8解成字符串交给Listener。
 * 不缓存，不重试（POST只发一次）。每个Application一个请求队列。
 */
class BodyRequest extends Request<String> {

	/** 超时（毫秒） */
	static final int TIMEOUT_MS = 15000;

	private final Response.Listener<? super String> listener;

	private final byte[] body;

	private final String bodyContentType;

	private final Map<String, String> headers = new HashMap<String, String>();

	BodyRequest(int method, String url, byte[] body, String bodyContentType, Map<String, String> headers,
			Response.Listener<? super String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		this.body = body;
		this.bodyContentType = bodyContentType;
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					this.headers.put(entry.getKey(), entry.getValue());
				}
			}
		}
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return bodyContentType;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return body;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text = new String(response.data == null ? new byte[0] : response.data, StandardCharsets.UTF_8);
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	private static Context queueContext = null;

	private static RequestQueue queue = null;

	static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || queueContext != app) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueContext = app;
		}
		return queue;
	}

	/**
	 * 参数按 application/x-www-form-urlencoded 编码（UTF-8），跳过null值
	 */
	static String encodeParams(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * 在地址后加查询串
	 */
	static String appendQuery(String url, String query) {
		if (query == null || query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}
}
