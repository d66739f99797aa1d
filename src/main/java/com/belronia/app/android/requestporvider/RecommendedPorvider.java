/*
 * Requests for the recommendation module: an area list through a getUrl module/action address, and
 * a device-information post to the fixed "ac"-coded endpoint. Both forward the raw response string
 * to the listener under the caller's flag.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;

/**
 * 关于推荐模块的请求
 */
public class RecommendedPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public RecommendedPorvider(Context context, HttpActionListener actionHandle) {
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 得到地区列表
     * @param httpFlag 请求去网络的标志
     */
    public void getAreaList(final String httpFlag) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Always asks for page 1; this method offers no way to request later pages.
        params.put("page", 1);
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Index", "index"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }

    /**
     * 得到设备信息
     * @param httpFlag http网络标识
     * @param params 参数列表
     */
    public void getDeviceHardwareMessage(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Adds "ac" to the caller's map, overwriting any existing value, and the map keeps that
        // entry after the call.
        params.put("ac", "U001A");
        httpClient.requestPostParams(httpFlag, "https://api.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }
}
