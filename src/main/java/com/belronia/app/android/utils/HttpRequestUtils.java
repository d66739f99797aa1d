/*
 * Builds an API request URL from the optional m, c and a values and skips any that are empty.
 */
package com.belronia.app.android.utils;

import android.text.TextUtils;

import com.pami.utils.MLog;

public class HttpRequestUtils {
    public static String getUrl(String m, String c, String a) {
        StringBuffer sb = new StringBuffer();
        sb.append("http://api.example/api?");
        if (!TextUtils.isEmpty(m)) {
            // Only m is written without a leading '&', so when m is empty and c is "x" the query
            // begins "?&c=x".
            sb.append("m=" + m);
        }
        if (!TextUtils.isEmpty(c)) {
            sb.append("&c=" + c);
        }
        if (!TextUtils.isEmpty(a)) {
            sb.append("&a=" + a);
        }
        MLog.e("getAreaList", "地址：" + sb.toString());
        return sb.toString();
    }


}
