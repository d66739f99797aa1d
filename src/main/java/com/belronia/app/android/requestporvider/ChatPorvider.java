/*
 * Posts chat messages to be saved, through an HttpJsonProvider that shares the caller's
 * HttpActionListener. saveChatMessage writes its action code into the caller's map before posting
 * it.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.belronia.app.android.http.HttpJsonProvider;

public class ChatPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    public ChatPorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    // 保存聊天信息
    public void saveChatMessage(final String httpFlag, ArrayMap<String, Object> paramsObject) throws Exception {
        // put changes the caller's map in place, so the "ac" entry replaces any earlier value and
        // stays in the map after the call.
        paramsObject.put("ac","M001A");
        String url = "http://io.travelapp.example/api";

        httpClient.requestPostParams(httpFlag, url, paramsObject, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {     }
        });
    }
}
