/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences读写（单例，使用应用默认的配置文件）
 */
public class PreferenceHelper {

	private static PreferenceHelper instance = null;

	private final Context appContext;

	private final SharedPreferences preferences;

	private PreferenceHelper(Context appContext) {
		this.appContext = appContext;
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	/**
	 * 每个Application一个实例
	 */
	public static synchronized PreferenceHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new PreferenceHelper(app);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
