/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理（单例）：BaseActivity创建时入栈，销毁时出栈
 */
public class ScreenManager {

	private static ScreenManager instance = null;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void pushActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// 栈只属于当前的Application：丢掉别的Application留下的记录
		for (Activity old : new ArrayList<Activity>(activityStack)) {
			if (old.getApplication() != activity.getApplication()) {
				activityStack.remove(old);
			}
		}
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 出栈（不关闭）
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 栈顶的Activity，栈空时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
	}

	/**
	 * 关闭并出栈
	 */
	public void popActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭栈中该类的所有Activity
	 */
	public void popActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				popActivity(activity);
			}
		}
	}

	/**
	 * 关闭除该类以外的所有Activity
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				popActivity(activity);
			}
		}
	}

	/**
	 * 栈中是否有该类未关闭的Activity
	 */
	public boolean isExist(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls) && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}
}
