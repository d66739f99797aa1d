package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the share SDK's service (com.umeng.socialize.controller), written from this app's
 * calls: it keeps the configuration and the content to share. The share service itself is
 * outside: postShare tells the listener onStart, then, on the main looper, onComplete with the
 * platform, 200 (shared) and the share record.
 */
public class UMSocialService {

	/** 分享成功的状态码 */
	private static final int STATUS_OK = 200;

	private String shareContent = null;
	private UMImage shareImage = null;
	private UMediaObject shareMedia = null;
	private SocializeEntity entity = new SocializeEntity();
	private Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	/** 分享到指定平台 */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		String content = shareContent;
		String title = null;
		if (shareMedia instanceof BaseShareContent) {
			content = ((BaseShareContent) shareMedia).getShareContent();
			title = ((BaseShareContent) shareMedia).getTitle();
		}
		entity.record(content, title);
		listener.onStart();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, STATUS_OK, entity);
			}
		});
	}
}
