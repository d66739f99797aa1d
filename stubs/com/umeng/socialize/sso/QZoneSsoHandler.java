package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the share SDK's QZone sign-in handler (com.umeng.socialize.sso), written from this
 * app's calls.
 */
public class QZoneSsoHandler extends UMSsoHandler {

	private String appId;
	private String appKey;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
