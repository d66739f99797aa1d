package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi), written from this app's calls.
 */
public interface IWXAPI {

	/** 注册应用 */
	boolean registerApp(String appId);

	/** 微信支持的 API 版本 */
	int getWXAppSupportAPI();

	/** 发送请求 */
	boolean sendReq(BaseReq req);

	/** 把结果 Intent 交给 handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
