/*
 * Requests the comment list for a travel note and turns the reply into a typed list for the
 * listener. The caller's map gets its action code and is posted through HttpJsonProvider. The
 * DataParse callback then parses the body and reports success, tagged with the same httpFlag.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.VD001_3CommontTravelsListItemBaseBean;
import com.belronia.app.android.http.HttpJsonProvider;

import java.lang.reflect.Type;
import java.util.List;

public class CommentPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public CommentPorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    // 游记评论
    public void queryTravelCommentList(final String httpFlag, ArrayMap<String, Object> paramsObject) throws Exception {
        paramsObject.put("ac","Y002C");
        String url = "http://io.travelapp.example/api";
        httpClient.requestPostParams(httpFlag, url, paramsObject, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // List.class would lose. Gson therefore builds
                // VD001_3CommontTravelsListItemBaseBean items rather than generic maps.
                TypeToken<List<VD001_3CommontTravelsListItemBaseBean>> typeToken = new TypeToken<List<VD001_3CommontTravelsListItemBaseBean>>(){};
                Type type = typeToken.getType();
                // Only what JsonUtils.getFiledData returns for "data" is parsed, not the whole
                // body.
                List<VD001_3CommontTravelsListItemBaseBean> listItemBean = gson.fromJson(JsonUtils.getFiledData(responseBody, "data"), type);
                actionHandle.handleActionSuccess(httpFlag, listItemBean);
            }
        });
    }
}
