package com.belronia.app.android.listener;

/**
 * 用户选择地址的观察者
 */
public interface UserSelectLocationWatcher {

	/**
	 * 用户选择的地址已改变
	 */
	public void onSelectLocationUpdate();
}
