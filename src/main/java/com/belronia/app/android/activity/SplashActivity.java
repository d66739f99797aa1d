/*
 * Routing screen that reads a first-use flag and forwards to either the guide or the main page.
 */
package com.belronia.app.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pami.utils.PreferenceHelper;

/**
 * 启动页面
 * 第一次使用时进入引导页（GuidActivity），以后直接进入首页（MainActivity）
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GuidActivity writes isFirstUser=false once the guide has been shown.
		boolean isFirstUser = PreferenceHelper.getInstance(this).getBoolean("isFirstUser", true);
		startActivity(new Intent(this, isFirstUser ? GuidActivity.class : MainActivity.class));
		// Finishing removes the splash from the back stack, so Back from the next page does not
		// land here.
		finish();
	}
}
