/*
 * Static helpers that read the display metrics from a Context's resources to give the screen width
 * and height in pixels.
 */
package com.belronia.app.android.utils;

import android.content.Context;

/**
 * 工具类
 */
public class Utils {

	/**
	 * @return 屏幕宽度（px）
	 */
	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return 屏幕高度（px）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
