/*
 * Wraps the user-centre calls. Each public method fills an ArrayMap of POST parameters and passes
 * it to HttpJsonProvider.requestPostParams, together with the caller's actionName and a DataParse
 * callback. When that callback runs, it hands either the raw response string or a Gson-parsed bean
 * to HttpActionListener.handleActionSuccess under the same actionName, so one listener can tell
 * results from different requests apart. Two addressing styles coexist: module/action URLs built
 * by HttpRequestUtils.getUrl, and a single fixed endpoint where an "ac" code picks the operation
 * and an optional nested "ad" map carries its arguments. The only state kept between calls is the
 * provider and listener set up in the constructor.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.CollectionBaseBean;
import com.belronia.app.android.beans.CollectionMasterBaseBean;
import com.belronia.app.android.beans.CouponsBaseBean;
import com.belronia.app.android.beans.ScoreListBaseBean;
import com.belronia.app.android.beans.SysRecommendBaseBean;
import com.belronia.app.android.beans.SystemMessageBean;
import com.belronia.app.android.beans.UserMessageBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.MyGsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单独的网络请求类
 */
public class MeRequestPorvider {
    /**
     * Kept from the constructor; the request methods below reach the network through httpClient,
     * not through this context.
     */
    private Context context;
    /**
     * Created in the constructor; every request method here sends through httpClient rather than
     * this client.
     */
    private com.loopj.android.http.AsyncHttpClient client;
    private HttpJsonProvider httpClient = null;
    /**
     * The same listener is also handed to HttpJsonProvider, and every DataParse callback below
     * reports its result to it.
     */
    private HttpActionListener actionHandle = null;

    /**
     * Builds one HttpJsonProvider per instance, so every request made through this object shares
     * that provider and listener.
     */
    public MeRequestPorvider(Context context, HttpActionListener actionHandle) {
        this.context = context;
        client = new AsyncHttpClient();
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 注册用户
     *
     * @param actionName
     * @param name
     * @param password
     * @param invite_code
     */
    public void registeredUser(final String actionName, String name, String password, String invite_code, File avatar) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("action", "Submit");
        params.put("phone", name);
        params.put("password", password);
        params.put("verifycode", invite_code);
        // Location is the same constant for every registration; the caller cannot set it.
        params.put("location", "中国大陆");

        // A null avatar leaves the key out entirely instead of sending an empty value; because the
        // map holds Objects, a File can sit beside the string fields.
        if (avatar != null) {
            params.put("avatar", avatar);
        }

        httpClient.requestPostParams(actionName, HttpRequestUtils.getUrl("Api", "Users", "reg"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // The registration result is not parsed here; the listener receives the raw
                // response string and has to interpret it itself.
                actionHandle.handleActionSuccess(actionName, response);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param actionName
     * @param phone
     */
    public void getCode(final String actionName, String phone) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);

        // Only the phone number is sent, and the response is forwarded unparsed under the caller's
        // actionName.
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api",
                        "Users",
                        "getverify"),
                params,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        actionHandle.handleActionSuccess(actionName, response);
                    }
                });
    }

    /**
     * 发送登录请求
     *
     * @param actionName
     * @param username
     * @param password
     */
    public void requestLogin(final String actionName, String username, String password) throws Exception {
        // Fixed-endpoint style: "ac" selects the operation and the credentials travel nested
        // inside "ad", not as top-level keys, giving a body shaped like {ac: U001L, ad: {username,
        // password}}.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("ac", "U001L");
        Map<String, Object> adMap = new HashMap<>();
        adMap.put("username", username);
        adMap.put("password", password);
        map.put("ad", adMap);

        httpClient.requestPostParams(actionName, "https://api.example/api", map, null, new DataParse() {

            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(actionName, response);
            }

        });

    }

    /**
     * 修改用户资料
     *
     * @param nickname
     * @param sex
     */
    public void modifyUserMesage(final String actionName, String nickname, String sex) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("nickname", nickname);
        map.put("sex", sex);

        // Nickname and sex are sent as given, with no checks here, and the raw response is
        // forwarded.
        httpClient.requestPostParams(actionName, HttpRequestUtils.getUrl("Api",
                "Users", "editUserinfo"), map, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(actionName, response);
            }

        });
    }

    /**
     * 得到用户的余额
     *
     * @param actionName
     */
    public void getMyMoney(final String actionName) throws Exception {
        // No body parameters are set; the action selector is appended to the URL as an extra query
        // parameter instead of going into the map.
        ArrayMap<String, Object> map = new ArrayMap<>();
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Users", "userCenter") + "&action=my",
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        actionHandle.handleActionSuccess(actionName, response);
                    }
                });
    }

    /**
     * 得到积分列表
     *
     * @param actionName 访问网络的标志符
     * @param page       当前页
     */
    public void getMyIntegral(final String actionName, int page) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // Page size is fixed at 10 rather than taken from the caller, so only page changes between
        // calls.
        map.put("count", 10);
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Users", "my_scorelist"),
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        // A new Gson from MyGsonBuilder is built for each response and the whole
                        // body is mapped onto ScoreListBaseBean; if parsing throws, the exception
                        // leaves onParse and handleActionSuccess is not reached.
                        Gson gson = new MyGsonBuilder().createGson();
                        ScoreListBaseBean result = gson.fromJson(response, ScoreListBaseBean.class);
                        actionHandle.handleActionSuccess(actionName, result);
                    }
                });
    }

    /**
     * 得到优惠券列表
     *
     * @param actionName 请求去网络标志
     * @param page       当前页
     * @param userd      是否使用
     * @param expired    是否过期
     */
    public void getMyCoupons(final String actionName, int page, int userd, int expired) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The expired and userd arguments go out under the keys is_overdate and is_used; with page
        // size fixed at 10, the caller pages through the list by page alone.
        map.put("is_overdate", expired);
        map.put("is_used", userd);
        map.put("page", page);
        map.put("count", 10);
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Users", "my_coupons"),
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        Gson gson = new MyGsonBuilder().createGson();
                        CouponsBaseBean result = gson.fromJson(response, CouponsBaseBean.class);
                        actionHandle.handleActionSuccess(actionName, result);
                    }
                });
    }

    /**
     * 得到我的景点收藏列表
     */
    public void getMyCollection(final String actionName) throws Exception {
        // Sends an empty parameter map with no page or count, so the whole collection is asked for
        // in one request and mapped onto CollectionBaseBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Places", "collect_list"),
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        Gson gson = new MyGsonBuilder().createGson();
                        CollectionBaseBean result = gson.fromJson(response, CollectionBaseBean.class);
                        actionHandle.handleActionSuccess(actionName, result);
                    }
                });
    }

    /**
     * 得到行程能小秘收藏列表
     */
    public void getMyCollectionMaste(final String actionName) throws Exception {
        // Same shape as getMyCollection but aimed at the Guides module, with the body parsed into
        // CollectionMasterBaseBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Guides", "guide_collect_list"),
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        Gson gson = new MyGsonBuilder().createGson();
                        CollectionMasterBaseBean result = gson.fromJson(response, CollectionMasterBaseBean.class);
                        actionHandle.handleActionSuccess(actionName, result);
                    }
                });
    }

    /**
     * 得到系统消息
     *
     * @param actionName 请求去网络标志
     * @param page       当前页
     * @param count      一页的条数
     */
    public void getSystemMessage(final String actionName, int page, int count) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Unlike the score and coupon lists, the page size here comes from the caller's count
        // argument.
        map.put("page", page);
        map.put("count", count);
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Users", "system_info"),
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        Gson gson = new MyGsonBuilder().createGson();
                        SystemMessageBean result = gson.fromJson(response, SystemMessageBean.class);
                        actionHandle.handleActionSuccess(actionName, result);
                    }
                });
    }

    /**
     * 得到用户信息
     *
     * @param actionName 请求去网络标志
     * @param hx_name    环信id
     */
    public void getUserName(final String actionName, String hx_name) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("hx_name", hx_name);
        // Same userCenter URL as getMyMoney but with action=getInfo appended; hx_name is the only
        // body parameter and the response is forwarded as a string.
        httpClient.requestPostParams(
                actionName,
                HttpRequestUtils.getUrl("Api", "Users", "userCenter") + "&action=getInfo",
                map,
                null,
                new DataParse() {
                    @Override
                    public void onParse(String response) throws Exception {
                        actionHandle.handleActionSuccess(actionName, response);
                    }
                });
    }

    /**
     * 查询玩家资料
     *
     * @param actionName 网络标示
     * @param userId     玩家id
     */
    public void queryUserMessage(final String actionName, String userId) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("ac", "U002C");
        // An empty or null userId leaves out "ad" entirely, so the request carries only the code;
        // for example queryUserMessage(flag, "") sends just {ac: U002C}.
        if (!TextUtils.isEmpty(userId)) {
            Map<String, Object> adMap = new HashMap<>();
            adMap.put("userid", userId);
            map.put("ad", adMap);
        }

        httpClient.requestPostParams(actionName, "https://api.example/api", map, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // Fixed-endpoint responses are parsed with a plain Gson instead of the
                // MyGsonBuilder instance used for the getUrl-style calls.
                Gson gson = new Gson();

                UserMessageBean bean = gson.fromJson(response, UserMessageBean.class);

                actionHandle.handleActionSuccess(actionName, bean);
            }
        });
    }

    /**
     * 修改玩家信息
     * @param actionName
     * @param map 参数列表
     */
    public void modifyUserMessage(final String actionName, ArrayMap<String, Object> map) throws Exception{
        // Writes "ac" into the caller's own map, replacing any "ac" already there; the map keeps
        // this entry afterwards, so reusing it for another operation would send U001E unless it is
        // overwritten.
        map.put("ac", "U001E");
        httpClient.requestPostParams(actionName, "https://api.example/api", map, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(actionName, response);
            }
        });
    }

    /**
     * 获取系统推荐的行程
     * @param actionName
     */
    public void getSysRecommendLayout(final String actionName) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("ac", "U100C");

        httpClient.requestPostParams(actionName, "https://api.example/api", map, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new Gson();

                // The TypeToken captures List<SysRecommendBaseBean>, so Gson can build the generic
                // list from just the "data" field of the response.
                Type type = new TypeToken<List<SysRecommendBaseBean>>() {
                }.getType();
                List<SysRecommendBaseBean> result = gson.fromJson(JsonUtils.getFiledData(response, "data"), type);
                // A missing or empty list is still reported as success, but with null. Otherwise
                // only the first element is passed on: a data array of three entries gives the
                // listener just the first one.
                if (result == null || result.isEmpty()) {
                    actionHandle.handleActionSuccess(actionName, null);
                    return;
                }
                actionHandle.handleActionSuccess(actionName, result.get(0));
            }
        });
    }

}
