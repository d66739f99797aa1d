package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK's image (com.umeng.socialize.media), written from this app's calls:
 * an image by URL or by drawable resource.
 */
public class UMImage extends UMediaObject {

	private String url = null;
	private int resId = 0;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
