package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the share SDK's WeChat handler (com.umeng.socialize.weixin.controller), written
 * from this app's calls: chat, or circle when setToCircle(true).
 */
public class UMWXHandler extends UMSsoHandler {

	private String appId;
	private String appSecret;
	private boolean toCircle = false;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	/** 分享到朋友圈 */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
