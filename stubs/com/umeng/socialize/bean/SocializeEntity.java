package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's share record (com.umeng.socialize.bean), written from this app's
 * calls: what the last post shared and how many posts the service has made.
 */
public class SocializeEntity {

	private String shareContent = null;
	private int shareCount = 0;
	private String shareMsg = null;

	/** 记录一次分享 */
	public void record(String shareContent, String shareMsg) {
		this.shareContent = shareContent;
		this.shareMsg = shareMsg;
		this.shareCount++;
	}

	public String getShareContent() {
		return shareContent;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getShareMsg() {
		return shareMsg;
	}
}
