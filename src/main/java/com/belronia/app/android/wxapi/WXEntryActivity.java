/*
 * Exposes WXCallbackActivity unchanged under this package, with every behaviour inherited.
 */
package com.belronia.app.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity  {
}
