package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the share SDK's QQ sign-in handler (com.umeng.socialize.sso), written from this
 * app's calls.
 */
public class UMQQSsoHandler extends UMSsoHandler {

	private String appId;
	private String appKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
