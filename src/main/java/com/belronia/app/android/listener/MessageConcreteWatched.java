/*
 * A process-wide singleton that keeps MessageWatcher objects in a list and calls updateNotify on
 * each, in the order they were added, whenever notifyWatcher runs.
 */
package com.belronia.app.android.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息被观察者（单例）
 */
public class MessageConcreteWatched {

	private static MessageConcreteWatched instance = null;

	/**
	 * 观察者
	 */
	private List<MessageWatcher> list = new ArrayList<MessageWatcher>();

	private MessageConcreteWatched() {
	}

	public static synchronized MessageConcreteWatched getInstance() {
		if (instance == null) {
			instance = new MessageConcreteWatched();
		}
		return instance;
	}

	/**
	 * 添加观察者
	 */
	public void add(MessageWatcher watcher) {
		list.add(watcher);
	}

	/**
	 * 删除观察者
	 */
	public void remove(MessageWatcher watcher) {
		list.remove(watcher);
	}

	/**
	 * 通知所有观察者
	 */
	public void notifyWatcher() {
		// Adding or removing a watcher from inside updateNotify changes the list during this loop,
		// and the ArrayList iterator then throws ConcurrentModificationException.
		for (MessageWatcher watcher : list) {
			watcher.updateNotify();
		}
	}
}
