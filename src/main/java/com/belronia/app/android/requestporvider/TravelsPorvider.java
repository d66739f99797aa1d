/*
 * Wraps four travel-note requests sent to a single API address. Each method sets its own "ac" code
 * in the caller's parameter map, posts the map with the shared HTTP client, and passes the result
 * to the listener under the caller's httpFlag. Release, like and delete hand back the raw response
 * string. queryTravels instead decodes the "data" array with Gson into a list of UD001BaseBean.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.UD001BaseBean;
import com.belronia.app.android.http.HttpJsonProvider;

import java.lang.reflect.Type;
import java.util.List;

public class TravelsPorvider {

    /** http客户端 */
    private HttpJsonProvider httpClient = null;
    /** http回调 */
    private HttpActionListener actionHandle = null;

    /**
     * One listener serves both the HTTP client and the parse callbacks of every method here.
     */
    public TravelsPorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 发布游记
     * @param httpFlag http回调标志
     * @param params 参数
     * @throws Exception
     */
    public void releaseTravels(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Each method writes its own "ac" into the caller's map, replacing any earlier value, so a
        // map reused across calls carries the last code set.
        params.put("ac", "U101A");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, s);
            }
        });
    }

    /**
     * 查询游记
     * @param httpFlag
     * @param params
     * @throws Exception
     */
    public void queryTravels(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        params.put("ac", "Y001C");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<UD001BaseBean> type,
                // which a plain class literal would lose to erasure.
                Type type = new TypeToken<List<UD001BaseBean>>() {
                }.getType();
                // Only the "data" field is decoded, and the list goes to the listener as Gson
                // returns it, with no empty check.
                List<UD001BaseBean> resultList = gson.fromJson(JsonUtils.getFiledData(s, "data"), type);

                actionHandle.handleActionSuccess(httpFlag, resultList);
            }
        });
    }

    /**
     * 好评/对应游记
     * @param httpFlag
     * @param params
     * @throws Exception
     */
    public void likeOption(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Same flow as releaseTravels; only the "ac" code differs.
        params.put("ac", "U007A");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, s);
            }
        });
    }

    /**
     * 删除游记
     * @param httpFlag
     * @param params
     * @throws Exception
     */
    public void deleteTravels(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Deletion also returns the raw response string; the caller's params must already identify
        // the travel note, since only "ac" is added here.
        params.put("ac", "U102A");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, s);
            }
        });
    }
}
