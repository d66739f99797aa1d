/*
 * Settings screen: it dials the phone number shown on the layout, opens the app's store page for
 * rating, and signs the user out. It also passes activity results to the UMeng share SDK's SSO
 * handler. onButtonClick handles every click, and an exception in any branch goes to
 * uploadException.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class SettingActivity extends BelroNiaBaseActivity {
	/**
	 * Set in initViewFromXML; onActivityResult relies on it being non-null.
	 */
	private UMSocialService mController = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("设置");
		findViewById(R.id.linear_dafen).setOnClickListener(this);
		findViewById(R.id.linear_help).setOnClickListener(this);
		findViewById(R.id.linear_tel).setOnClickListener(this);
		findViewById(R.id.tv_sign_out).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.setting_activity_layout);
		setTitleBar(R.layout.title_one);
		// Gets the UMeng social service under the "com.umeng.share" descriptor for the SSO
		// callbacks in onActivityResult.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			
			case R.id.left_img:
				finish();
				break;
			case R.id.linear_tel:
				/**
				 * 这样可以生成一个拨打电话界面，但不会直接拨出去
				 */
				TextView tv_tel=(TextView)findViewById(R.id.tv_tel);
				// The number is read from the on-screen text when the user clicks, so the call
				// uses whatever text the layout shows.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"  
				            +  tv_tel.getText().toString()));   
				 // The new-task flag replaces all existing flags on the dial intent before it
				 // starts.
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				 startActivity(intent);  
				break;
			case R.id.linear_dafen://点击评分直接跳转到应用市场评分
				// Builds a market URI from this app's own package name, so the store opens this
				// app's page.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());  
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent2);
				break;
			case R.id.tv_sign_out://退出登录
				// Clears the user session, then releases the user database and logs out of the
				// chat service, and only then opens the login screen with isExitLogin set; this
				// activity itself is not finished here.
				UserInfo.getInstance().exit(this);
				BelroniaUserDBManager.getInstance().releaseDb();
				EMChatManager.getInstance().logout();
				Intent intent3 = new Intent();
				intent3.setClass(this, LoginActivity.class);
				intent3.putExtra("isExitLogin", true);
				startActivity(intent3);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * 根据requestCode获取对应的SsoHandler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gets the SSO handler registered for this request code; codes without one get null and
		// are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
