/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.listener;

/**
 * 应用级监听管理（单例）：保存“被挤下线”的监听
 */
public class AppLisntenerManager {

	private static AppLisntenerManager instance = null;

	private AppDownLineListener appDownLineListener = null;

	private AppLisntenerManager() {
	}

	public static synchronized AppLisntenerManager getInstance() {
		if (instance == null) {
			instance = new AppLisntenerManager();
		}
		return instance;
	}

	public AppDownLineListener getAppDownLineListener() {
		return appDownLineListener;
	}

	public void setAppDownLineListener(AppDownLineListener listener) {
		this.appDownLineListener = listener;
	}

	/**
	 * 账号在别处登录时的回调
	 */
	public interface AppDownLineListener {
		void onDowLine();
	}
}
