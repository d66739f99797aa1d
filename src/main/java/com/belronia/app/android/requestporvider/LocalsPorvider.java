/*
 * Issues guide requests: guide lists and details, collecting, caring for and agreeing with guides
 * and undoing those, follower activity, and follower searches. Every method posts an ArrayMap
 * through the HttpJsonProvider built in the constructor. The URL comes from
 * HttpRequestUtils.getUrl with "Api", "Guides" and an action name. List and detail callbacks map
 * the whole body into a bean class with a Gson from MyGsonBuilder and report that bean. The toggle
 * calls forward the raw body. The listener always gets back the httpFlag the caller passed in.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.belronia.app.android.beans.ActiveBaseBean;
import com.belronia.app.android.beans.ActiveContentBean;
import com.belronia.app.android.beans.FenSiBaseBean;
import com.belronia.app.android.beans.FollowBaseBean;
import com.belronia.app.android.beans.LocalContentBean;
import com.belronia.app.android.beans.RankingBaseBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.MyGsonBuilder;

public class LocalsPorvider {

    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    /**
     * The listener goes both to HttpJsonProvider and to this class, which calls it for success
     * from the parse callbacks.
     */
    public LocalsPorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * httpFlag is final so the anonymous DataParse can capture it and pass it back with the
     * result.
     */
    public void getLocals(final String httpFlag, ArrayMap<String, Object> arrayMap) throws Exception {
        // The request always sends count = 15, whatever the caller set, and the caller's map keeps
        // that entry afterwards.
        arrayMap.put("count", 15);
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "guide_list");
        // Any exception from requestPostParams reaches the caller through the throws clause.
        // Success is reported only from inside the callback.
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {

            @Override
            public void onParse(String responseBody) throws Exception {
                // Each response gets a new Gson from MyGsonBuilder rather than a plain new Gson(),
                // so any settings that builder applies hold for these beans.
                Gson gson = new MyGsonBuilder().createGson();
                // The whole body, not a "data" field, is mapped onto RankingBaseBean.
                RankingBaseBean baseBean = gson
                        .fromJson(responseBody, RankingBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, baseBean);
            }
        });
    }

    public void getLocalContent(final String httpFlag, String guide_id) throws Exception {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Only guide_id is sent.
        arrayMap.put("guide_id", guide_id);
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "guide_content");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {

            @Override
            public void onParse(String responseBody) throws Exception {
                // Parsing happens inside onParse, which is declared to throw Exception. A body
                // that fromJson rejects therefore fails in the callback, not in getLocalContent.
                Gson gson = new MyGsonBuilder().createGson();
                LocalContentBean baseBean = gson
                        .fromJson(responseBody, LocalContentBean.class);
                actionHandle.handleActionSuccess(httpFlag, baseBean);
            }
        });
    }

    /**
     * 收藏达人
     * @param httpFlag
     * @param user_id
     * @throws Exception
     */
    public void collect_guide(final String httpFlag, String user_id) throws Exception{
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // The id goes under user_id to the collect_guide action. collectionExpert below posts to
        // the same action but keys the id as guide_id.
        arrayMap.put("user_id", user_id);
        String url = HttpRequestUtils.getUrl("Api","Guides", "collect_guide");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }

    public void care_guide(final String httpFlag, String user_id) throws Exception{
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", user_id);
        // care_guide and cancel_care send the same single user_id field and differ only in the
        // action name.
        String url = HttpRequestUtils.getUrl("Api","Guides", "care_guide");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }

    public void cancel_care(final String httpFlag, String user_id) throws Exception{
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", user_id);
        String url = HttpRequestUtils.getUrl("Api","Guides", "cancel_care");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }


    public void agree_guide(final String httpFlag, String user_id) throws Exception{
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", user_id);
        String url = HttpRequestUtils.getUrl("Api","Guides", "agree_guide");
        // The raw body string is forwarded unparsed, so the listener has to read any result fields
        // itself.
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }

    public void cancel_agre(final String httpFlag, String user_id) throws Exception{
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", user_id);
        String url = HttpRequestUtils.getUrl("Api","Guides", "cancel_agree");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }


    /**
     * The caller's map is posted unchanged to the followers action. Unlike getLocals and
     * searchFollowUsers, this method adds no count or page fields.
     */
    public void getActive(final String httpFlag, ArrayMap<String, Object> arrayMap) throws Exception {
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "followers");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {

            @Override
            public void onParse(String responseBody) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                ActiveBaseBean baseBean = gson
                        .fromJson(responseBody, ActiveBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, baseBean);
            }
        });
    }

    public void getActiveContent(final String httpFlag, String follower_id) throws Exception {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Only follower_id is sent, and the reply is mapped onto ActiveContentBean.
        arrayMap.put("follower_id", follower_id);
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "follower_detail");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {

            @Override
            public void onParse(String responseBody) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                ActiveContentBean baseBean = gson
                        .fromJson(responseBody, ActiveContentBean.class);
                actionHandle.handleActionSuccess(httpFlag, baseBean);
            }
        });
    }

    public void searchFollowUsers(final String httpFlag, String userid, int pagecount) throws Exception {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", userid);
        // page comes from the caller while count is fixed at 20. For example, pagecount = 2 sends
        // page 2 with count 20.
        arrayMap.put("page", pagecount);
        arrayMap.put("count", 20);
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "search_follow_users");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {

            @Override
            public void onParse(String responseBody) throws Exception {
                // Each parse builds a fresh Gson, and the result goes to the listener as a
                // FollowBaseBean.
                Gson gson = new MyGsonBuilder().createGson();
                FollowBaseBean baseBean = gson
                        .fromJson(responseBody, FollowBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, baseBean);
            }
        });
    }

    public void findMyFollowers(final String httpFlag, ArrayMap<String, Object> arrayMap) throws Exception {
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "search_followers");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                // The caller supplies every posted field, and the body is mapped onto
                // FenSiBaseBean.
                Gson gson = new MyGsonBuilder().createGson();
                FenSiBaseBean baseBean = gson
                        .fromJson(responseBody, FenSiBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, baseBean);
            }
        });
    }


    public void collectionExpert(final String httpFlag, String userid) throws Exception {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // This uses the same collect_guide action as the collect_guide method, but the id goes
        // under guide_id, not user_id.
        arrayMap.put("guide_id", userid);
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "collect_guide");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }

    public void cancelCollectionExpert(final String httpFlag, String userid) throws Exception {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Posts to cancel_collect_guide with the id under guide_id, the same key collectionExpert
        // uses.
        arrayMap.put("guide_id", userid);
        String url = HttpRequestUtils.getUrl("Api",
                "Guides", "cancel_collect_guide");
        httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
            @Override
            public void onParse(String responseBody) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, responseBody);
            }
        });
    }
}
