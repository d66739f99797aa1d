package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request type (com.tencent.mm.sdk.modelbase), the type that
 * IWXAPI.sendReq takes and IWXAPIEventHandler.onReq receives.
 */
public abstract class BaseReq {
}
