package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's platform list (com.umeng.socialize.bean), written from this app's
 * calls.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, EMAIL
}
