package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the share SDK's configuration (com.umeng.socialize.bean), the type that
 * UMSocialService.getConfig returns: the sign-in handlers, kept by their request code. There is
 * one configuration for the whole app; handlers' addToSocialSDK adds to it.
 */
public class SocializeConfig {

	private static SocializeConfig config = new SocializeConfig();

	private SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	private SocializeConfig() {
	}

	/** 全局的配置 */
	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	/** 该请求码的授权 handler，没有时为 null */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
