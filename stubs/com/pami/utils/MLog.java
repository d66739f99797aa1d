package com.pami.utils;

import android.util.Log;

/**
 * Stand-in for the maker's base library (com.pami), written from this app's calls only:
 * debug logging through android.util.Log.
 */
public class MLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
