/*
 * Builds query fragments and image addresses from plain strings.
 */
package com.belronia.app.android.requestporvider;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * 根据给定的c与a拼接成字段
     * @param c controller
     * @param a action
     * @return 拼接字段
     */
    public static String getUrlAndParams(String c, String a){
        // For example, c "Group" and a "my_groups" give "&c=Group&a=my_groups"; the values are
        // appended without URL encoding.
        StringBuffer urlAndParams = new StringBuffer();
        urlAndParams.append("&");
        urlAndParams.append("c=");
        urlAndParams.append(c);
        urlAndParams.append("&");
        urlAndParams.append("a=");
        urlAndParams.append(a);
        return urlAndParams.toString();
    }

    /**
     * 获取图片的完整url
     * @param url 图片key
     * @return 返回图片的url
     */
    public static String getImageUrl(String url){
        if(!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http:")
        	&& !url.toLowerCase().startsWith("https:")
        	&& !url.toLowerCase().startsWith("file:")){
            return "file://" + url;
        }
        return url;
    }
}
