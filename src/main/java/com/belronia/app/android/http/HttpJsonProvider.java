/*
 * Sends JSON requests through a shared HttpJSONRequest and reports each one to a single
 * HttpActionListener as a start event, then an error or parsed data, then a finish event. The
 * public post and get methods only forward to requestPost or requestGet. requestPost checks
 * connectivity and builds headers from UserInfo and the app's granted permissions. Its success
 * listener checks the body's code field before handing data to the caller's DataParse. requestGet
 * sends an empty header map, and its success listener only logs the response.
 */
package com.belronia.app.android.http;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pami.http.HttpJSONRequest;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.NetUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.UserInfo;

/**
 * 类描述：网络访问类， 此类中的方法都将网络访问的结果转化为Json字符串类型
 */
public class HttpJsonProvider {

    /**
     * Receives the start, error and finish events for every request made through this instance,
     * and actionName is what tells them apart.
     */
    private HttpActionListener actionHandle;

    private HttpJSONRequest httpJSONRequest;

    private String httpTag = "httpTag";

    private Context context;

    public HttpJsonProvider(Context context, HttpActionListener actionHandle){
        this.actionHandle = actionHandle;
        httpJSONRequest = HttpJSONRequest.getinstance(context);
        // The tag is the context's simple class name, an underscore and its hash code, for example
        // "LoginActivity_1234".
        httpTag = context.getClass().getSimpleName() + "_" + context.hashCode();
        this.context = context;
    }



    /**
     * Behaves exactly like requestPostParams, since both just forward to requestPost.
     */
    public void requestPostAddParams(String actionName, String url, ArrayMap<String, Object> map, String method, DataParse parase) throws Exception{
        requestPost(actionName, url, map, method, parase);
    }

    public void requestPostParams(String actionName, String url, ArrayMap<String, Object> map, String method, DataParse parase) throws Exception{
        requestPost(actionName, url, map, method, parase);
    }

    private void requestPost (final String actionName, String url, final ArrayMap<String, Object> map, String method, final DataParse parase) throws Exception{
        // Start is reported before the network check, so with no network the listener still sees
        // start, error and finish in that order.
        actionHandle.handleActionStart(actionName,"开始请求数据");

        //没有可用的网络
        if(!NetUtils.isNetworkConnected(context)){
            actionHandle.handleActionError(actionName, context.getResources().getString(R.string.kNoNetwork));
            actionHandle.handleActionFinish(actionName, null);
            return;
        }

        MLog.e("yyg", "--【请求地址】【" + url + "】");
        // Headers are rebuilt for each request from the current UserInfo values and permission
        // checks.
        ArrayMap<String, String> headers = getHeaders();
        // map must be non-null, because it is logged here and read again for "ac" in the success
        // listener.
        MLog.e("yyg", "--【请求参数】【" + actionName + "】-->" + map.toString());
        MLog.e("yyg", "--【请求Header】【" + actionName + "】-->" + headers.toString());


        // actionName goes in the first argument here, where requestGet passes httpTag instead.
        httpJSONRequest.jsonPostRequest(actionName, url, method, map, headers,
                //成功访问并返回
                new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    String result = response.toString();
                    MLog.e("yyg", "--【请求结果】【" + actionName + "】-->" + result);
                    // TextUtils.isEmpty treats null and "" alike, so an empty body never reaches
                    // the code check.
                    if(TextUtils.isEmpty(result)){
                        //请求成功，获取到的数据为空
                        actionHandle.handleActionError(actionName, "请求数据是空。");
                    }else{
                        // The code is read as a long. Zero or above counts as success, and a
                        // negative code sends the raw body to the error handler. A missing or
                        // non-numeric code throws into the catch below, which reports an error before finish.
                        if (Long.valueOf(JsonUtils.getFiledData(result, "code")) >= 0){
                            // For "X001A" the whole body is parsed; for any other action, or a
                            // map without "ac", only the "ad" part is parsed.
                            if ("X001A".equals(map.get("ac"))){
                                parase.onParse(result);
                            }else {
                                parase.onParse(JsonUtils.getSuccessData(result, "ad"));
                            }
                        }else{
                            actionHandle.handleActionError(actionName, result);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the parser also end here and are reported as errors.
                    MLog.e("yyg", "解析有错  系统奔溃了");
                    e.printStackTrace();
                    actionHandle.handleActionError(actionName, "解析数据出错。");
                }finally {
                    // Because this is in finally, finish is sent after every outcome of the
                    // success path, including exceptions thrown by the parser.
                    actionHandle.handleActionFinish(actionName, null);
                }
            }
        },
                //处理访问错误
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MLog.e("yyg", "--【请求错误】【" + actionName + "】-->" + error.toString());
                error.printStackTrace();
                // VolleyErrorHelper builds the message from the error and the context, and finish
                // then closes the request as on the success path.
                actionHandle.handleActionError(actionName, VolleyErrorHelper.getMessage(error, context));
                actionHandle.handleActionFinish(actionName, null);
            }
        }
        );

    }


    /**
    * 方法描述：获取请求头部信息
    */
    private ArrayMap<String, String> getHeaders() {
        // A new map is built on each call, and empty UserInfo values are replaced with fixed
        // defaults so every key is always present.
        ArrayMap<String, String> headers = new ArrayMap<String, String>();

        //aid：总是"umall.pub"
        headers.put("aid", "umall.pub");

        //hid： handheld device
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission, and without it the platform throws
        // SecurityException, which propagates out of getHeaders and requestPost.
        headers.put("hid",telephonyManager.getDeviceId());

        //user： 用户登录名，如果未登录，发空
        headers.put("user",TextUtils.isEmpty(UserInfo.getInstance().getUsername()) ? "" : UserInfo.getInstance().getUsername());

        //la：纬度
        headers.put("la", TextUtils.isEmpty(UserInfo.getInstance().getLa()) ? "255" : UserInfo.getInstance().getLa());

        //lo：经度
        headers.put("lo", TextUtils.isEmpty(UserInfo.getInstance().getLo()) ? "255" : UserInfo.getInstance().getLo());

        //alt：高度
        headers.put("alt", TextUtils.isEmpty(UserInfo.getInstance().getAlt()) ? "0" : UserInfo.getInstance().getAlt());

        //vcode：版本号
        headers.put("vcode", TextUtils.isEmpty(UserInfo.getInstance().getvCode()) ? "0" : UserInfo.getInstance().getvCode());

        //pro：权限位串的十进制值，每个位表示一个权限是否授权
        headers.put("pro",getUsesPermission());

        //dev：定位精度，未知时为-2
        headers.put("dev", TextUtils.isEmpty(UserInfo.getInstance().getAccuracy()) ? "-2" : UserInfo.getInstance().getAccuracy());

        return headers;
    }

    /**
    * 方法描述：获取用户权限信息，转换为十进制数据返回
    */
    private String getUsesPermission() {
        StringBuffer buffer = new StringBuffer();
        PackageManager packageManager = context.getPackageManager();
        // writeB holds the RECORD_AUDIO check.
        boolean writeB = (packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) ? true : false;//录音
        boolean loctB = (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) ? true : false;//精确定位
        boolean coarseB = (packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) ? true : false;//粗略定位
        boolean readContactsB = (packageManager.checkPermission(Manifest.permission.READ_CONTACTS, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) ? true : false;//读联系人


        // The bit string is always eight characters, most significant first: two zeros, two
        // location bits, two audio bits, one contacts bit and a final 1.
        buffer.append("0");//保留位
        buffer.append("0");//保留位
        // Either fine or coarse location alone sets both location bits.
        if (loctB || coarseB) {
            buffer.append("1");//定位
            buffer.append("1");//定位
        } else {
            buffer.append("0");//定位
            buffer.append("0");//定位
        }

        if (writeB) {
            buffer.append("1");//录音
            buffer.append("1");//录音
        } else {
            buffer.append("0");//录音
            buffer.append("0");//录音
        }

        if (readContactsB) {
            buffer.append("1");//读联系人
        } else {
            buffer.append("0");//读联系人
        }
        // The trailing 1 makes the value always odd, so the result ranges from 1 when nothing is
        // granted to 63 when everything is granted.
        buffer.append("1");


        MLog.e("yygDebug", "-------->" + buffer.toString() + "   ,   " + Integer.parseInt(buffer.toString(), 2));

        // For example, with location and contacts granted and audio denied the string is
        // "00110011", which parses in base 2 to 51 and is returned as "51".
        return Integer.parseInt(buffer.toString(), 2) + "";
    }

    /**
     * Both GET entry points forward unchanged to requestGet.
     */
    public void requestGetAddParams(String actionName, String url, ArrayMap<String, Object> map, String method, DataParse parase) throws Exception{
        requestGet(actionName, url, map, method, parase);
    }
    public void requestGetParams(String actionName, String url, ArrayMap<String, Object> map, String method, DataParse parase) throws Exception{
        requestGet(actionName, url, map, method, parase);
    }

    private void requestGet (final String actionName, String url, final ArrayMap<String, Object> map, String method, final DataParse parase) throws Exception{
        // Unlike requestPost, start is sent here with a null message.
        actionHandle.handleActionStart(actionName, null);

        //没有可用的网络
        if(!NetUtils.isNetworkConnected(context)){
            actionHandle.handleActionError(actionName, context.getResources().getString(R.string.kNoNetwork));
            actionHandle.handleActionFinish(actionName, null);
            return;
        }

        MLog.e("yyg", "--【请求参数】【" + actionName + "】-->" + map.toString());
        // GET requests send this empty map rather than the result of getHeaders.
        ArrayMap<String, String> headers = new ArrayMap<String, String>();

        httpJSONRequest.jsonGetRequest(httpTag, url, method, map, headers,
                //成功访问并返回
                new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                 {
                        MLog.e("yyg", "--【请求结果】【" + actionName + "】-->" + response.toString());
                }
            }
        },
                //处理访问错误
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MLog.e("yyg", "--【请求错误】【" + actionName + "】-->" + error.toString());
                error.printStackTrace();
                // As in requestPost, the error message comes from VolleyErrorHelper and is
                // followed by finish.
                actionHandle.handleActionError(actionName, VolleyErrorHelper.getMessage(error, context));
                actionHandle.handleActionFinish(actionName, null);
            }
        }
        );
    }

    /**
    * 方法描述：服务器返回的结果是否需要下一步的处理
    * @param result 服务器返回结果
    */
    protected boolean isSuccess(String result){
        // Delegates the check to JsonUtils.isSuccess, and is protected so that a subclass can
        // replace it.
        return JsonUtils.isSuccess(result);
    }

}
