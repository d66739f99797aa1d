package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's pay response (com.tencent.mm.sdk.modelpay), the response that
 * IWXAPI.handleIntent gives the app's WXPayEntryActivity.
 */
public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
