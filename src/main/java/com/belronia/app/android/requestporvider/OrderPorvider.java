/*
 * Order requests: listing, cancelling, commenting, reserving and weixinPay preparation. Each
 * method posts a parameter map to a module/action URL from HttpRequestUtils.getUrl through one
 * HttpJsonProvider. In the DataParse callback it reports either the raw response or a parsed bean
 * to the listener under the caller's httpFlag.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.belronia.app.android.beans.OrderBaseBean;
import com.belronia.app.android.beans.WeiXinRequestBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.MyGsonBuilder;

/**
 * 关于订单的
 */
public class OrderPorvider {
    private HttpJsonProvider httpClient = null;
    private HttpActionListener actionHandle = null;

    /**
     * One provider and listener per instance; the httpFlag passed to each call is what lets the
     * listener tell the results apart.
     */
    public OrderPorvider(Context context, HttpActionListener actionHandle) {
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 得到订单列表
     *
     * @param httpFlag    访问网络的标志
     * @param is_pay      是否支付
     * @param is_comment  是否评价
     * @param page        当前页数
     */
    public void getOrderList(final String httpFlag, String is_pay, String is_comment, int page) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // is_pay and is_comment are passed as strings exactly as given. No count key is sent here,
        // unlike other list calls in this package that fix it at 10.
        params.put("is_pay", is_pay);
        params.put("is_comment", is_comment);
        params.put("page", page);
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Order", "orderlist"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // The whole body maps onto OrderBaseBean; a parse exception leaves onParse before
                // the listener is called.
                Gson gson = new MyGsonBuilder().createGson();
                OrderBaseBean result = gson.fromJson(response, OrderBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param httpFlag 访问网络的标志
     * @param orderid  订单id
     */
    public void clearOrder(final String httpFlag, String orderid) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderid", orderid);
        // The response is forwarded unparsed, so the listener must read any status it carries from
        // the string itself.
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Order", "cancel_order"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }

    /**
     * 评论订单
     *
     * @param httpFlag 访问网络的标志
     * @param orderid  订单id
     * @param score    分数
     * @param content  评论内容
     */
    public void commentOrder(final String httpFlag, String orderid, String score, String content) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderid", orderid);
        // The score is sent as the string it arrives as; nothing here validates or converts it.
        params.put("score", score);
        params.put("content", content);
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Order", "comment"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }

    /**
     * 提交订单
     *
     * @param httpFlag 访问网络的标志
     * @param params   请求参数
     */
    public void reserveorderOrder(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // The caller's map is sent unchanged with nothing added, so it has to hold every field the
        // reserveorder action reads.
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Order", "reserveorder"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }

    /**
     * 微信支付
     *
     * @param httpFlag  访问网络的标志
     * @param total_fee 总价
     * @param order_id  订单id
     */
    public void weixinPay(final String httpFlag, String total_fee, String order_id) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderid", order_id);
        params.put("total_fee", total_fee);
        // Payment preparation goes to the Users module, not Order, and the response is parsed into
        // WeiXinRequestBean before reaching the listener.
        httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api", "Users", "get_prepare"), params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                WeiXinRequestBean result = gson.fromJson(response, WeiXinRequestBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
}
