package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's QQ空间 share content (com.umeng.socialize.media), written from this
 * app's calls.
 */
public class QZoneShareContent extends BaseShareContent {
}
