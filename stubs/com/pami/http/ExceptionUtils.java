/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.http;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pami.utils.MLog;

/**
 * 异常上报：打印堆栈，并以 {"ac":"EXCEPTION","ad":{"msg":堆栈}} POST到给定地址，不管返回
 */
public class ExceptionUtils {

	private static final String TAG = "ExceptionUtils";

	public static void uploadException(Context context, Exception e, String url) {
		try {
			String trace = Log.getStackTraceString(e);
			MLog.e(TAG, trace);
			ArrayMap<String, Object> ad = new ArrayMap<String, Object>();
			ad.put("msg", trace);
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			params.put("ac", "EXCEPTION");
			params.put("ad", ad);
			HttpJSONRequest.getinstance(context).jsonPostRequest("uploadException", url, null, params,
					new ArrayMap<String, String>(), new Response.Listener<Object>() {
						@Override
						public void onResponse(Object response) {
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		} catch (Exception ex) {
			MLog.e(TAG, "上报异常失败：" + ex);
		}
	}
}
