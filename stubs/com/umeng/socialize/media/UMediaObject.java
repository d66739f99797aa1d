package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's media type (com.umeng.socialize.media), the type that
 * UMSocialService.setShareMedia takes: an image or a platform's share content.
 */
public abstract class UMediaObject {
}
