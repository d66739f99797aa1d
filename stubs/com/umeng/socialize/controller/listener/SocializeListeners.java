package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the share SDK's listeners (com.umeng.socialize.controller.listener), written from
 * this app's calls.
 */
public class SocializeListeners {

	/** 分享过程的监听，stCode 200 为成功 */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
