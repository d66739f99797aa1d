package com.umeng.socialize.sso;

/**
 * Stand-in for the share SDK's email platform handler (com.umeng.socialize.sso), written from this
 * app's calls.
 */
public class EmailHandler extends UMSsoHandler {
}
