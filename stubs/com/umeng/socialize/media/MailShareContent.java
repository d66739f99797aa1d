package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's 邮件 share content (com.umeng.socialize.media), written from this
 * app's calls.
 */
public class MailShareContent extends BaseShareContent {
}
