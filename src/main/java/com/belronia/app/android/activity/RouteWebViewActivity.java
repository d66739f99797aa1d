/*
 * Shows a route's detail page in a WebView using the URL from the intent, and keeps a collect
 * state seeded from bit 5 of the st_praise extra. The collect button calls collection or
 * cancelCollection, and only handleActionSuccess flips collectionStatus and the icon, so the state
 * follows the server's reply. Links in the app's own scheme are caught by MyWebViewClient and
 * turned into a chat screen or a login prompt instead of being loaded. Leaving by the back arrow
 * or the back key returns an st_praise built from the current state, together with the original
 * list position.
 */
package com.belronia.app.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 线路详情
 */
public class RouteWebViewActivity extends BelroNiaBaseActivity {

    private WebView mWebView = null;
    private String webViewTitle = null;
    private String webViewUrl = null;
    private TravelsPorvider porvider = null;
    private String st_praise = null;
    /**
     * List position passed in by the caller, -1 when absent, and returned unchanged so the caller
     * can find its row.
     */
    private int position = 0;
    private ImageView collectionBtn = null;
    private String routid = null;
    /**
     * -1 only until initViewFromXML runs; after that, 0 means not collected and 1 means collected.
     */
    private int collectionStatus = -1;

    /**
     * Scheme prefix of links the page uses to ask the app for an action; everything after it is
     * read as key=value pairs joined by &.
     */
    private static final String URL_START_WITH = "iyoumao://";

    private static final String OPTION_TYPE_KEY = "type";

    @Override
    public void fillView() throws Exception {
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initData() throws Exception {
        porvider = new TravelsPorvider(this, this);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Registered before loadUrl so the first page already sees the bridge under the name
        // android.
        mWebView.addJavascriptInterface(getObject(), "android");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // webViewUrl is read in initViewFromXML, which must have run first.
        mWebView.loadUrl(webViewUrl);
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);
        findViewById(R.id.reportBtn).setOnClickListener(this);
        findViewById(R.id.collectionLayout).setOnClickListener(this);
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        hideTitleBar();
        setContent(R.layout.route_web_view_activity);
        webViewTitle = getIntent().getStringExtra("webViewTitle");
        webViewUrl = getIntent().getStringExtra("webViewUrl");
        st_praise = getIntent().getStringExtra("st_praise");
        routid = getIntent().getStringExtra("routid");
        position = getIntent().getIntExtra("position", -1);
        mWebView = (WebView) findViewById(R.id.mWebView);
        collectionBtn = (ImageView) findViewById(R.id.collectionBtn);
        // Bit index 5 of st_praise is the collect flag. A missing st_praise (callers that pass
        // none) or a value without bit 5 means not collected.
        collectionStatus = BinaryUtils.getBinaryByIndex(st_praise, 5) == 1 ? 1 : 0;
        if (collectionStatus == 0) {
            collectionBtn.setImageResource(R.drawable.collection_icon);
        } else {
            collectionBtn.setImageResource(R.drawable.frovite_act);
        }
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        // Called outside the try, so exceptions from the base handler propagate to the caller
        // instead of going to uploadException.
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.left_img:
                    Intent intent = new Intent();
                    // getValueByBinaryValue receives the original st_praise, the current
                    // collectionStatus and index 5, the same index read in initViewFromXML.
                    intent.putExtra("st_praise", BinaryUtils.getValueByBinaryValue(st_praise, collectionStatus, 5));
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finishActivity();
                    break;
                case R.id.collectionLayout:
                    // Only sends the request; the status and icon change later in
                    // handleActionSuccess, so a failed request leaves both unchanged.
                    if (collectionStatus == 0) {
                        collection(routid);
                    } else {
                        cancelCollection(routid);
                    }
                    break;
                case R.id.shareBtn:
                    ShareDialog dialog = new ShareDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("umallid", "路线ID：" + getIntent().getStringExtra("routid"));
                    dialog.setArguments(bundle);
                    dialog.setShareTitle(webViewTitle);
                    dialog.setShareContent(webViewTitle);
                    // Appends with &, so webViewUrl is expected to already carry a query string;
                    // the up parameter is the getHx_user value plus a fixed suffix.
                    dialog.setShareUrl(webViewUrl + "&up=" + UserInfo.getInstance().getHx_user() + "VB002");
                    dialog.setBitmapUrl(getIntent().getStringExtra("phone"));
                    dialog.setReserved("");
                    dialog.show(getSupportFragmentManager(), "ShareDialog");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        // These are the action names collection and cancelCollection pass to likeOption, and each
        // success branch sets status and icon together so they stay in step.
        if ("cancelCollection".equals(actionName)) {
            collectionStatus = 0;
            collectionBtn.setImageResource(R.drawable.collection_icon);
        } else if ("collection".equals(actionName)) {
            collectionStatus = 1;
            collectionBtn.setImageResource(R.drawable.frovite_act);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 页面跳转判断
            if (url.startsWith(URL_START_WITH)) {
                // Example: a link reading prefix then type=IM&userid=12&nickname=A%20B yields type
                // IM, userid 12 and nickname A%20B; a pair without = maps its key to an empty
                // string, a later duplicate key replaces the earlier one, and text after a second
                // = in one pair is dropped.
                String optionValues = url.substring(URL_START_WITH.length());
                String[] paramsValues = optionValues.split("&");
                Map<String, String> paramsMap = new HashMap<String, String>();
                for (String pv : paramsValues) {
                    String[] pvValues = pv.split("=");
                    paramsMap.put(pvValues[0], pvValues.length > 1 ? pvValues[1] : "");
                }
                String typeValue = paramsMap.get(OPTION_TYPE_KEY);
                // Stopped before the type is checked, so a link with an unknown type still leaves
                // the page where it is.
                view.stopLoading();//停止 网页加载
                if ("IM".equals(typeValue)) {
                    //链接到  聊天界面
                    if (UserInfo.getInstance().isLogin()) {
                        String urserId = paramsMap.get("userid");
                        // A missing nickname becomes an empty string so the decoding below never
                        // sees null; userid and photo may be null and are passed on as they are.
                        String nickname = paramsMap.containsKey("nickname") ? paramsMap.get("nickname") : "";
                        String photo = paramsMap.get("photo");
                        Intent intent = new Intent(RouteWebViewActivity.this, ChatActivity.class);
                        intent.putExtra("userId", urserId);
                        //进行urlDecode 解码
                        String str = "";
                        try {
                            // Re-encodes with the platform default charset and reads back as
                            // UTF-8, then URLDecoder turns %XX escapes and + into characters, so
                            // A%20B becomes A B; if an exception is caught, str keeps what it held
                            // at that point.
                            str = new String(nickname.getBytes(), "UTF-8");
                            str = URLDecoder.decode(str, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("hisName", str);
                        intent.putExtra("hisAvater", photo);
                        intent.putExtra("chatType", 1);
                        startActivity(intent);
                    } else {
                        showToast("请先登录");
                        startActivity(new Intent(RouteWebViewActivity.this, LoginActivity.class));
                    }

                } else if ("STORE".equals(typeValue)) {
                    // STORE only enforces login; when the user is logged in nothing else happens.
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(RouteWebViewActivity.this, LoginActivity.class));
                    }
                }
                // The app handled the link, so the WebView does not load it.
                return true;
            }
            // Other URLs go to the default handling, which lets the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private Object getObject() {
        // Methods marked @JavascriptInterface are called from page script on a WebView background
        // thread, so both hop to the UI thread before showing a Toast.
        Object oo = new Object() {
            // 被调用方法没有返回值
            @JavascriptInterface
            public void startFunction() {
                RouteWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteWebViewActivity.this.log("执行 html 调用 java 代码 : startFunction");
                        Toast.makeText(RouteWebViewActivity.this, "startFunction", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @JavascriptInterface
            public void startFunction2(final String params1) {
                RouteWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteWebViewActivity.this.log("执行 html 调用 java 代码 : startFunction2");
                        Toast.makeText(RouteWebViewActivity.this, "startFunction2 ==》 " + params1, Toast.LENGTH_LONG).show();
                    }
                });
            }

        };
        return oo;
    }

    private void cancelCollection(String id) throws Exception {
        showLoadingDialog("cancelCollection");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        // Differs from collection only by the - before the id; the action name tells the two
        // replies apart in handleActionSuccess.
        adMap.put("praisefor", "-" + id);
        adMap.put("property", "32");
        params.put("ad", adMap);
        porvider.likeOption("cancelCollection", params);
    }

    private void collection(String id) throws Exception {
        showLoadingDialog("collection");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", id);
        adMap.put("property", "32");
        params.put("ad", adMap);
        porvider.likeOption("collection", params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as the back arrow but leaves closing the screen to the default key
        // handling in super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("st_praise", BinaryUtils.getValueByBinaryValue(st_praise, collectionStatus, 5));
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
