package com.belronia.app.android.listener;

/**
 * 用户v_level等级
 */
public interface VLevelListener {

	/**
	 * @param vLevel 用户v_level等级
	 */
	public void onVLevel(String vLevel);
}
