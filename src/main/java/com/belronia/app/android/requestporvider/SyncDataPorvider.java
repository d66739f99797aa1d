/*
 * Keeps a locally stored sync timestamp in step with the server. syncData reads the stored
 * timestamp through BelroniaUserDBManager and sends it in the "ad" map of a POST, or "0" when none
 * is stored. When the response reaches the parse callback, it writes the server's "ad.timestam"
 * back, inserting a row if none exists and updating the existing one otherwise. Only then does it
 * hand the raw response to the listener.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.UserSynTimeBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.http.HttpJsonProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户数据同步
 */
public class SyncDataPorvider {

    /** http客户端 */
    private HttpJsonProvider httpClient = null;
    /** http回调 */
    private HttpActionListener actionHandle = null;

    /**
     * The same listener goes to the HTTP client and is kept here so the parse callback can report
     * results to it.
     */
    public SyncDataPorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 同步用户信息
     * 
     * 上传本地保存的同步时间戳，并把服务器返回的时间戳写回本地
     * 
     * @param httpFlag
     *            http标志
     * @param params
     *            参数
     * @throws Exception
     */
    public void syncData(final String httpFlag, ArrayMap<String, Object> params)
            throws Exception {
        // Overwrites any "ac" the caller set; the caller's map is changed in place and sent as the
        // request body.
        params.put("ac", "X001A");
        Map<String, String> adMap = new HashMap<String, String>();
        UserSynTimeBean synBean = BelroniaUserDBManager.getInstance().queryTimestam(null,null, null,null, null);
        // With no stored row, for example before any sync has been saved, the server is sent the
        // string "0".
        if(synBean==null){
            adMap.put("timestam", "0");
        }else{
            adMap.put("timestam", synBean.getTimestam());
        }
        params.put("ad", adMap);
        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params,
                null, new DataParse() {
                    @Override
                    public void onParse(String s) throws Exception {
                        // Reads "timestam" from the nested "ad" object of the response; the
                        // database is written before the listener is told, so a listener that
                        // queries the timestamp sees the new value.
                        String time =  JsonUtils.getFiledData(JsonUtils.getFiledData(s, "ad"), "timestam");
                        UserSynTimeBean synBean = BelroniaUserDBManager.getInstance().queryTimestam(null,null, null,null, null);
                        // A response with no stored row inserts a new bean; later ones update the
                        // row that the query returns.
                        if(synBean==null){
                            synBean =new UserSynTimeBean();
                            synBean.setTimestam(time);
                            BelroniaUserDBManager.getInstance().saveSynTimeByTimestam(synBean);
                        }else{
                            synBean.setTimestam(time);
                            BelroniaUserDBManager.getInstance().updateTimestamByTimestam(synBean);
                        }
                        actionHandle.handleActionSuccess(httpFlag, s);
                    }

                });
    }

}
