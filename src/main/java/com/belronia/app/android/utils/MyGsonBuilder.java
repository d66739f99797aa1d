/*
 * Returns a new Gson with default settings on every call; nothing is cached or configured.
 */
package com.belronia.app.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 创建解析接口数据的Gson
 */
public class MyGsonBuilder {

	/**
	 * @return 新的Gson实例
	 */
	public Gson createGson() {
		return new GsonBuilder().create();
	}
}
