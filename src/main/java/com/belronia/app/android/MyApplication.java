package com.belronia.app.android;

import com.pami.PMApplication;
import com.belronia.app.android.listener.UserInfoSubject;

/**
 * 应用程序类
 */
public class MyApplication extends PMApplication {

	/**
	 * 拍照图片的路径（拍照时设置，返回后读取）
	 */
	public static String picTempPath = null;

	/**
	 * 用户选择地址的被观察者：用户选择的地址改变后通知各页面
	 */
	public static UserInfoSubject userSelectLocationConcreteWatched = new UserInfoSubject();

	/**
	 * @return 应用程序实例
	 */
	public static MyApplication getInstance() {
		return (MyApplication) PMApplication.getInstance();
	}
}
