/*
 * Keeps one process-wide current user in the static userInfo and saves it to a fixed file.
 * restData swaps in the stored copy when one loads; commit writes the current user and then calls
 * the inherited notification(); exit replaces the current user with an empty one and commits it. A
 * user counts as logged in when its username is not empty.
 */
package com.belronia.app.android.beans;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pami.utils.FileHelper;
import com.belronia.app.android.activity.LoginActivity;

/**
 * 用户信息基类
 * 用文件存储实现单例模式
 *
 */
public class UserInfo extends UserBean {

	private static final long serialVersionUID = -33330961459432448L;
	
	public static volatile UserInfo userInfo;
	private final String UDERINFO_FILE_NAME = "belronia_userinfo.txt";
	/**
	 * Every construction, including those inside getInstance and exit, makes the new object the
	 * current user.
	 */
	public UserInfo() {
		userInfo = this;
	}
	/**
	 * 读用户信息
	 * @return 用户信息实例对象
	 * @throws Exception
	 */
	public UserInfo restData(Context activity) throws Exception {
		UserInfo userInfoTemp = (UserInfo)FileHelper.getEntity(activity, UDERINFO_FILE_NAME);
		if (userInfoTemp != null) {
			userInfo = userInfoTemp;
		}
		return userInfo;
	}
	/**
	 * 持久用户信息
	 * 
	 * @throws Exception
	 */
	public  void commit(Context activity) throws Exception {
		// Saves the static userInfo, which after exit is the new empty object, while
		// notification() runs on this.
		FileHelper.saveEntity(activity, userInfo, UDERINFO_FILE_NAME);
		notification();
	}
	
	public static UserInfo getInstance() {
		if (null == userInfo) {
			synchronized (UserInfo.class) {
				if (null == userInfo) {
					userInfo = new UserInfo();
				} 
			}
		}
		return userInfo;
	}
	
	/**
	 * 退出登陆
	 * @throws Exception 
	 */
	public void exit(Context activity) throws Exception {
		userInfo = new UserInfo();
		commit(activity);
	}
	
	/**
	 * 判断是否是登陆
	 * @return true 已登陆 false 未登陆
	 */
	public boolean isLogin() {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 判断是否是登陆  并进行相应操作 
	 * @return true 已登陆 false 未登陆
	 */
	public boolean isLogin(Context activity) {
		if (!isLogin()) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			return false;
		} else {
			return true;
		}
	}
}
