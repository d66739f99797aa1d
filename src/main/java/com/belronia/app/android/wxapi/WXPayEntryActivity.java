/*
 * Receives the WeChat payment result. The intent goes to the WeChat API, which calls onResp; the
 * response's errCode is handed to the static payHandle and the screen closes. An intent the API
 * does not handle closes the screen at once.
 */
package com.belronia.app.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.belronia.app.android.pay.PayHandle;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页
 * 微信支付完成后打开这个Activity，它把结果码（errCode，0为成功）交给payHandle后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * 发起支付的页面设置，接收支付结果
	 */
	public static PayHandle payHandle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不是微信支付结果时直接关闭
		if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (payHandle != null) {
			payHandle.pay(resp.errCode);
		}
		finish();
	}
}
