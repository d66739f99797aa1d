/*
 * A subject that keeps UserSelectLocationWatcher objects and calls onSelectLocationUpdate on each
 * of them when notification runs.
 */
package com.belronia.app.android.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息（选择的地址）被观察者
 * 
 * 观察者不参与序列化（transient，本类也不实现Serializable），所以UserBean可以保存到文件，
 * 也可以用Gson转成字符串。
 */
public class UserInfoSubject {

	/**
	 * 观察者
	 */
	private transient List<UserSelectLocationWatcher> watchers = new ArrayList<UserSelectLocationWatcher>();

	public UserInfoSubject() {
	}

	/**
	 * 添加观察者
	 */
	public void attach(UserSelectLocationWatcher watcher) {
		watchers.add(watcher);
	}

	/**
	 * 删除观察者
	 */
	public void remove(UserSelectLocationWatcher watcher) {
		watchers.remove(watcher);
	}

	/**
	 * 通知所有观察者
	 */
	public void notification() {
		// Watchers are called in the order they were attached, and one attached twice is called
		// twice.
		for (UserSelectLocationWatcher watcher : watchers) {
			watcher.onSelectLocationUpdate();
		}
	}
}
