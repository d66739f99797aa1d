package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's 新浪微博 share content (com.umeng.socialize.media), written from this
 * app's calls.
 */
public class SinaShareContent extends BaseShareContent {
}
