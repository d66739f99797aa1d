/*
 * Sends GET requests through a shared HttpStringRequest and hands the raw response string to the
 * caller's DataParse when its code field equals "A00006". Each request reports to the
 * HttpActionListener given at construction. With a network it sends start, then a parse or an
 * error, then finish. Without a network it sends only an error.
 */
package com.belronia.app.android.http;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pami.http.HttpStringRequest;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.NetUtils;
import com.belronia.app.android.R;

/**
 * 类描述：网络访问类， 此类中的方法都将网络访问的结果转化为原始字符串类型
 */
public class HttpStringProvider {

    private HttpActionListener actionHandle;

    private HttpStringRequest httpStringRequest;

    private String httpTag = "httpTag";

    private Context context;

    public HttpStringProvider(Context context, HttpActionListener actionHandle){
        this.actionHandle = actionHandle;
        httpStringRequest = HttpStringRequest.getinstance(context);
        httpTag = context.getClass().getSimpleName() + "_" + context.hashCode();
        this.context = context;
    }

    /**
     * map must be non-null, because map.toString() is logged before the request is sent.
     */
    public void requestGet(final String actionName, String url, ArrayMap<String, String> map, String method, final DataParse parase){
        // With no network only the error event fires; start and finish are not sent on this path.
        if(!NetUtils.isNetworkConnected(context)){
            actionHandle.handleActionError(actionName, context.getResources().getString(R.string.kNoNetwork));
        }else{
            MLog.e("yyg", "--【请求参数】【" + actionName + "】-->" + map.toString());
            MLog.e("yyg", "--【请求地址】【" + url + "】");
            // Start comes after the network check here, the reverse of HttpJsonProvider's order.
            actionHandle.handleActionStart(actionName, null);
            // "?/" plus method is appended only when method is non-empty, so url "base" with
            // method "list" becomes "base?/list".
            httpStringRequest.request(actionName,
                    Request.Method.GET,
                    TextUtils.isEmpty(method) ? url : url + "?/" + method,
                    map, null, null,
                    //成功访问并返回
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                MLog.e("yyg", "--【请求结果】【" + actionName + "】-->" + s);
                                if(TextUtils.isEmpty(s)){
                                    //请求成功，获取到的数据为空
                                    actionHandle.handleActionError(actionName, "请求数据是空。");
                                }else{
                                    // The code is compared as a string, so only an exact "A00006"
                                    // counts as success, and a missing code fails the equals test
                                    // and sends the raw body to the error handler.
                                    String resultCode = JsonUtils.getFiledData(s, "code");
                                    if("A00006".equals(resultCode)){
                                        MLog.e("yyg", "请求成功");
                                        parase.onParse(s);
                                    }else{
                                        MLog.e("yyg", "请求失败");
                                        actionHandle.handleActionError(actionName, s);
                                    }
                                }
                            } catch (Exception e) {
                                MLog.e("yyg", "解析有错  系统奔溃了");
                                e.printStackTrace();
                                // Exceptions thrown by the parser also land here and are reported
                                // with a fixed message.
                                actionHandle.handleActionError(actionName, "数据解析失败。");
                            }finally {
                                // Because this is in finally, finish follows every outcome of a
                                // response that arrives.
                                actionHandle.handleActionFinish(actionName, null);
                            }
                        }
                    },
                    //处理访问错误
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MLog.e("yyg", "--【请求错误】【" + actionName + "】-->" + volleyError.toString());
                            volleyError.printStackTrace();
                            // VolleyErrorHelper turns the failure into a message using the
                            // context, and finish is then sent as on the success path.
                            actionHandle.handleActionError(actionName, VolleyErrorHelper.getMessage(volleyError, context));
                            actionHandle.handleActionFinish(actionName, null);
                        }
                    });
        }
    }

}
