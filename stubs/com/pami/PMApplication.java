/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Application基类：保存实例，提供屏幕宽高
 */
public class PMApplication extends Application {

	private static PMApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static PMApplication getInstance() {
		return instance;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getDiaplayWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getDiaplayHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
