package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK's constants (com.tencent.mm.sdk.constants), written from this app's
 * calls: the type of a pay response.
 */
public final class ConstantsAPI {

	/** 微信支付 */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
