/*
 * Application subclass that restores the saved login at start-up and then opens the app database,
 * plus the per-user database only when a login was restored. It then starts image loading, chat
 * and the location service, several of which read that login state. It also holds process-wide
 * state: the camera photo path and the observable for the user's chosen location.
 */
package com.belronia.app.android;

import android.content.Intent;

import com.pami.PMApplication;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.activity.chat.HXSDKHelper;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.listener.UserInfoSubject;
import com.belronia.app.android.service.LocationService;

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
	 * 启动时：恢复保存的登录信息，打开应用数据库和（已登录时）用户数据库，初始化图片加载和聊天，启动定位同步服务
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A restore failure is only logged, so start-up continues as logged out; it must run
			// before any isLogin check below.
			UserInfo.getInstance().restData(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BelroniaAppDBManager.getInstance().initDB(this);
		if (UserInfo.getInstance().isLogin()) {
			// The per-user database is opened only for a restored login.
			BelroniaUserDBManager.getInstance().initDB(this);
		}
		ImageLoaderUtils.getinstance(this);
		// Chat init also reads the restored login, so it must stay after restData.
		HXSDKHelper.getInstance().init(this);
		startService(new Intent(this, LocationService.class));
	}

	/**
	 * @return 应用程序实例
	 */
	public static MyApplication getInstance() {
		return (MyApplication) PMApplication.getInstance();
	}
}
