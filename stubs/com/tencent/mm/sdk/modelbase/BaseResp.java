package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response type (com.tencent.mm.sdk.modelbase), written from this
 * app's calls: errCode 0 is success, -2 cancelled.
 */
public abstract class BaseResp {

	/** 结果码 */
	public int errCode;
	/** 结果说明 */
	public String errStr;

	/** 响应类型，见 ConstantsAPI */
	public abstract int getType();
}
