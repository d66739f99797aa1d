package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update service's agent (com.umeng.update), written from this app's calls: the
 * update service is outside and offers no update, so the check does nothing.
 */
public class UmengUpdateAgent {

	/** 检查更新 */
	public static void update(Context context) {
	}
}
