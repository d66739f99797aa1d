package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's share content (com.umeng.socialize.media), the common part of the
 * platforms' contents: title, text, link and image.
 */
public abstract class BaseShareContent extends UMediaObject {

	private String title = null;
	private String shareContent = null;
	private String targetUrl = null;
	private UMImage image = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
