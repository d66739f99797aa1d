package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the share SDK's WeChat callback screen (com.umeng.socialize.weixin.view), the
 * superclass of the app's wxapi.WXEntryActivity: WeChat opens it when it hands the user back
 * after a share, and it closes at once (the share's result is reported by postShare).
 */
public class WXCallbackActivity extends Activity {

	/** 微信回到应用时打开，随即关闭 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
