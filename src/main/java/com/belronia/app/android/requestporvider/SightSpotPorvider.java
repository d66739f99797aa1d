/*
 * Handles sight spot requests: a list by category, one spot's detail, and adding a spot to or
 * removing it from the collection. Each call posts to a Places action built by
 * HttpRequestUtils.getUrl. List and detail responses are parsed into beans with the MyGsonBuilder
 * Gson, while the collect and cancel calls pass the raw response string to the listener under the
 * caller's httpFlag.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.belronia.app.android.beans.SightSpotDetailBean;
import com.belronia.app.android.beans.TypeListBaseBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.MyGsonBuilder;

/**
 * 关于景点的列表
 */
public class SightSpotPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public SightSpotPorvider(Context context, HttpActionListener actionHandle) {
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 请求某个分类下的景点列表
     *
     * @param httpFlag   访问网络的标志
     * @param httpParams 参数列表
     */
    public void getSightSpotListByType(final String httpFlag, ArrayMap<String, Object> httpParams) throws Exception {
        // Forces a page size of 10 into the caller's map, overriding any count it set and leaving
        // that entry there after the call.
        httpParams.put("count", 10);
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Places", "place_list"), httpParams, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                // The whole body maps onto TypeListBaseBean; a parse exception stops before the
                // listener is called.
                TypeListBaseBean result = gson.fromJson(response, TypeListBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 请求某个景点的详情
     *
     * @param httpFlag 访问网络的标志
     * @param place_id 景点的id
     */
    public void getSightSpotDetail(final String httpFlag, String place_id) throws Exception {
        ArrayMap<String, Object> httpParams = new ArrayMap<>();
        // The spot is identified only by place_id, and the detail response is parsed into
        // SightSpotDetailBean.
        httpParams.put("place_id", place_id);

        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Places", "place_content"), httpParams, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                SightSpotDetailBean result = gson.fromJson(response, SightSpotDetailBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 添加到收藏
     *
     * @param httpFlag 访问网络的标志
     * @param place_id 景点的id
     */
    public void collectSightSpot(final String httpFlag, String place_id) throws Exception {
        ArrayMap<String, Object> httpParams = new ArrayMap<>();
        httpParams.put("place_id", place_id);

        // Collecting sends just place_id and forwards the raw response, so the listener has to
        // read the outcome from the string itself.
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Places", "collect_place"), httpParams, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param httpFlag 访问网络的标志
     * @param place_id 景点的id
     */
    public void cancelCollectSightSpot(final String httpFlag, String place_id) throws Exception {
        ArrayMap<String, Object> httpParams = new ArrayMap<>();
        httpParams.put("place_id", place_id);

        // Mirror of collectSightSpot aimed at the cancel_collect action, with the same single
        // place_id parameter and an unparsed response.
        httpClient.requestPostParams(httpFlag,
                HttpRequestUtils.getUrl("Api",
                        "Places",
                        "cancel_collect"),
                httpParams,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        actionHandle.handleActionSuccess(httpFlag, response);
                    }
                });
    }
}
