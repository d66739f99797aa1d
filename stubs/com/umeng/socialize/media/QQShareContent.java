package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's QQ share content (com.umeng.socialize.media), written from this
 * app's calls.
 */
public class QQShareContent extends BaseShareContent {
}
