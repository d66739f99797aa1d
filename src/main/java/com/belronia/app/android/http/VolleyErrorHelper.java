/*
 * Turns a Volley error object into a Chinese message for the user, chosen by the error's type.
 * Server and authentication errors go to handleServerError. Parse errors, connection errors and
 * timeouts get fixed texts, and anything else, including a non-Volley object, gets the generic
 * request-error text.
 */
package com.belronia.app.android.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pami.utils.MLog;

public class VolleyErrorHelper {
    public static String getMessage(Object error, Context context) {
        String result = "";
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            result = handleServerError(error, context);
        } else if (error instanceof ParseError) {
            result = "解析错误";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
        	MLog.e("dev", "有错:NoConnectionError");
            VolleyError nc = (VolleyError) error;
            nc.printStackTrace();
            result = "无网络，请检查网络连接";
        } else if (error instanceof TimeoutError) {

            result = "网络不给力，请稍候再试。";
        } else {
            result = "请求错误！";

        }
        return result;
    }

    private static String handleServerError(Object err, Context context) {
        // The cast holds because getMessage calls this only for ServerError and AuthFailureError.
        VolleyError error = (VolleyError) err;
        String result = "请求错误！";
        NetworkResponse response = error.networkResponse;
        // Without a response, the generic text stands. For 404, 422 and 401, the trimmed body,
        // decoded with the default charset, is shown as is; any other status, such as 500, gets
        // the try-again-later text.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    String reslut = new String(response.data);
                    result = reslut.trim();
                    break;
                default:
                    result = "网络不给力，请稍候再试。";
                    break;
            }
        }
        return result;
    }
}
