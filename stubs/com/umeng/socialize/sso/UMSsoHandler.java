package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the share SDK's sign-in handler (com.umeng.socialize.sso), written from this app's
 * calls. The sign-in services are outside: a handler registers with the configuration under its
 * request code and accepts the authorization result it is handed.
 */
public abstract class UMSsoHandler {

	/** 该 handler 的请求码 */
	public int getRequestCode() {
		return getClass().getName().hashCode() & 0xffff;
	}

	/** 加入分享 SDK */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** 授权结果回调 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
