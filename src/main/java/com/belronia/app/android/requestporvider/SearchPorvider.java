/*
 * Runs search requests that both post to the Places recom_places action but read the answer
 * differently. searRecomPlaces builds a SearchConditionGridBaseBean by hand from three top-level
 * fields, while getMoreRecommendTheme maps the whole body onto RecommendThemeBaseBean. In both
 * cases the caller supplies the full parameter map and receives the bean through the listener
 * under its flag.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.RecommendThemeBaseBean;
import com.belronia.app.android.beans.SearchConditionGridBaseBean;
import com.belronia.app.android.beans.SearchConditionGridBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 搜索
 */
public class SearchPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public SearchPorvider(Context context, HttpActionListener actionHandle) {
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 查询推荐的景点
     *
     * @param httpFlag 请求去网络的标志
     * @param params   请求参数
     */
    public void searRecomPlaces(final String httpFlag, ArrayMap<String, Object> params) throws Exception {

        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Places", "recom_places"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // Only place_list is handed to Gson; the two counters are read separately below,
                // so the bean is filled field by field rather than parsed in one step.
                String jsonString = JsonUtils.getFiledData(response, "place_list");
                Gson gson = new MyGsonBuilder().createGson();
                SearchConditionGridBaseBean result = new SearchConditionGridBaseBean();
                Type type = new TypeToken<List<SearchConditionGridBean>>() {
                }.getType();
                List<SearchConditionGridBean> resultList = gson.fromJson(jsonString, type);
                result.setPlace_list(resultList);
                // Integer.parseInt throws if either counter is missing or is not a plain integer,
                // so "12.0" fails, and the listener then never receives the result.
                result.setPlace_page_num(Integer.parseInt(JsonUtils.getFiledData(response, "place_page_num")));
                result.setPlace_all_count(Integer.parseInt(JsonUtils.getFiledData(response, "place_all_count")));
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 查询推荐的主题
     *
     * @param httpFlag 请求去网络的标志
     * @param params   请求参数
     */
    public void getMoreRecommendTheme(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Same URL and parameters as searRecomPlaces with only the parsing changed, so the caller
        // chooses the method by which bean it wants back.
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Places", "recom_places"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                RecommendThemeBaseBean resultList = gson.fromJson(response, RecommendThemeBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, resultList);
            }
        });
    }
}
