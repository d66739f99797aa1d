package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the share SDK's WeChat chat share content (com.umeng.socialize.weixin.media),
 * written from this app's calls.
 */
public class WeiXinShareContent extends BaseShareContent {
}
