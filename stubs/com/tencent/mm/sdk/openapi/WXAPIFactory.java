package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import backend.PayGateway;

/**
 * Stand-in for the WeChat SDK's factory and the WeChat pay service, a billing service
 * (com.tencent.mm.sdk.openapi), written from this app's calls. A pay request answers unpaid: it
 * starts the app's &lt;package&gt;.wxapi.WXPayEntryActivity with the result in the intent's extras,
 * and handleIntent reads it back into a PayResp with errCode -2 (cancelled). Only a test's own
 * call to setAnswerPaid(true) makes it answer paid (errCode 0); it then sends the payment notice
 * for the request's prepayId to the backend stand-in's backend.PayGateway.
 */
public class WXAPIFactory {

	/** 支持支付的最低 API 版本 */
	private static final int SUPPORT_API = 570425345;
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;

	private static final String EXTRA_COMMAND = "wxapi_stand_in_command";
	private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
	private static final String EXTRA_ERR_STR = "wxapi_stand_in_err_str";

	private static volatile boolean answerPaid = false;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInAPI(context, appId);
	}

	/**
	 * For tests only: true makes every later pay request answer paid (errCode 0); false, the
	 * default, answers unpaid (errCode -2).
	 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	private static class StandInAPI implements IWXAPI {

		private Context context;
		private String appId;

		StandInAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			boolean paid = answerPaid;
			if (paid) {
				PayGateway.notifyPrepayPaid(((PayReq) req).prepayId);
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
			intent.putExtra(EXTRA_ERR_CODE, paid ? ERR_OK : ERR_USER_CANCEL);
			intent.putExtra(EXTRA_ERR_STR, paid ? null : "支付已取消");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
