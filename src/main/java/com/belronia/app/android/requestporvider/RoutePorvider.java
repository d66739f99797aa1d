/*
 * Queries routes on the fixed endpoint: the caller's parameters get the "R001C" code, and the
 * "data" field of the response is parsed into a list of RouteBaseBean for the listener.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.RouteBaseBean;
import com.belronia.app.android.http.HttpJsonProvider;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 关于行程模块相关的请求
 */
public class RoutePorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public RoutePorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 查询行程列表
     * @param httpFlag 网络请求标识
     * @param params 请求参数
     */
    public void queryRoutes(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Mutates the caller's map, replacing any earlier "ac" entry, and the entry stays there
        // afterwards.
        params.put("ac", "R001C");
        httpClient.requestPostParams(httpFlag, "https://api.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new Gson();

                Type type = new TypeToken<List<RouteBaseBean>>() {
                }.getType();

                // Unlike getSysRecommendLayout, there is no null or empty check: whatever list
                // Gson returns, including null or an empty list, goes straight to the listener,
                // and the whole list is reported rather than one element.
                List<RouteBaseBean> result = gson.fromJson(JsonUtils.getFiledData(response, "data"), type);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
}
