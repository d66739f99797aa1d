/*
 * Requests the master list and turns the "data" field of the reply into a typed list of
 * UC001MasterGridItemBaseBean. The caller's map gets its "ac" code and is posted through
 * HttpJsonProvider. The callback then reports the list to the listener with the original httpFlag.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.UC001MasterGridItemBaseBean;
import com.belronia.app.android.http.HttpJsonProvider;

import java.lang.reflect.Type;
import java.util.List;

public class MasterPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public MasterPorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    // 达人列表
    public void queryMasterList(final String httpFlag, ArrayMap<String, Object> paramsObject) throws Exception {
        // The caller's map is changed in place and keeps this entry after the call.
        paramsObject.put("ac","V001C");
        String url = "http://io.travelapp.example/api";
        httpClient.requestPostParams(httpFlag, url, paramsObject, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                Gson gson = new Gson();
                // The TypeToken subclass carries the element type past erasure, so Gson fills the
                // list with real bean objects, not generic maps.
                TypeToken<List<UC001MasterGridItemBaseBean>> typeToken = new TypeToken<List<UC001MasterGridItemBaseBean>>(){};
                Type type = typeToken.getType();
                List<UC001MasterGridItemBaseBean> listItemBean = gson.fromJson(JsonUtils.getFiledData(responseBody, "data"), type);
                actionHandle.handleActionSuccess(httpFlag, listItemBean);
            }
        });
    }
}
