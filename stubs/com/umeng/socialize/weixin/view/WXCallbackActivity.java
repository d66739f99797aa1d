package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the share SDK's WeChat callback screen (com.umeng.socialize.weixin.view), the
 * superclass of the app's wxapi.WXEntryActivity: a plain Activity.
 */
public class WXCallbackActivity extends Activity {
}
