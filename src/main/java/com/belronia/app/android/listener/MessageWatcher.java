package com.belronia.app.android.listener;

/**
 * 消息观察者
 */
public interface MessageWatcher {

	/**
	 * 有新消息（未读数变化）
	 */
	public void updateNotify();
}
