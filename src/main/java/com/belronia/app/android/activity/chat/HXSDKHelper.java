/*
 * Lazily created singleton used at start-up to log back into chat when a saved login with a chat
 * user exists. It also hands out one shared notifier that vibrates and plays the default
 * notification tone for a new message, scaled to the phone's ringer mode.
 */
package com.belronia.app.android.activity.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.utils.UserUtils;
import com.easemob.chat.EMMessage;

/**
 * 环信聊天的帮助类（单例）
 * 提供新消息提醒（震动并播放提示音）。
 */
public class HXSDKHelper {

	private static HXSDKHelper instance = null;

	private HXNotifier notifier = null;

	private HXSDKHelper() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized HXSDKHelper getInstance() {
		if (instance == null) {
			instance = new HXSDKHelper();
		}
		return instance;
	}

	/**
	 * 启动时初始化：已保存登录信息时，重新登录聊天账号
	 */
	public void init(Context context) {
		// Both a login and a non-empty chat user are required, since the chat login needs that
		// account.
		if (UserInfo.getInstance().isLogin() && !TextUtils.isEmpty(UserInfo.getInstance().getHx_user())) {
			UserUtils.loginHx(new Handler());
		}
	}

	/**
	 * 得到新消息提醒器
	 */
	public synchronized HXNotifier getNotifier() {
		if (notifier == null) {
			// Built from the application instance rather than a caller's context, so the shared
			// notifier does not depend on any page.
			notifier = new HXNotifier(MyApplication.getInstance());
		}
		return notifier;
	}

	/**
	 * 新消息提醒器
	 */
	public static class HXNotifier {

		private Context appContext = null;

		public HXNotifier(Context context) {
			// Keeping the application context lets this object be held for the life of the
			// process.
			this.appContext = context.getApplicationContext();
		}

		/**
		 * 新消息震动并播放提示音，静音模式下不提醒
		 * @param message	新消息
		 */
		public void viberateAndPlayTone(EMMessage message) {
			try {
				AudioManager audioManager = (AudioManager) appContext
						.getSystemService(Context.AUDIO_SERVICE);
				// Silent mode returns before anything runs, so there is neither vibration nor
				// sound.
				if (audioManager != null
						&& audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					return;
				}
				Vibrator vibrator = (Vibrator) appContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					// The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms;
					// -1 plays it once without repeating.
					vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
				}
				// In vibrate mode only the vibration above runs; the tone plays only in normal
				// ringer mode.
				if (audioManager != null
						&& audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					Uri uri = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone ringtone = RingtoneManager.getRingtone(appContext, uri);
					if (ringtone != null) {
						ringtone.play();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
