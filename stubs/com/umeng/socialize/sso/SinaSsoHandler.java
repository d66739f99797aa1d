package com.umeng.socialize.sso;

/**
 * Stand-in for the share SDK's Sina sign-in handler (com.umeng.socialize.sso), written from this
 * app's calls.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
