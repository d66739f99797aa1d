/*
 * Opens the settings screen from the My tab's left title button and checks where each entry leads,
 * both for a logged-in account and for a visitor. openSettings is shared with ProfileTest, which
 * reaches the profile editor the same way.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.WebViewActivity;
import com.belronia.app.android.activity.my.ModifyPasswordActivity;
import com.belronia.app.android.activity.my.UserInfoDataActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;
import com.belronia.app.android.fragment.UA001MyFragment;

import org.junit.Test;

/**
 * The settings hub (VU003_3_MySettingActivity), reached from the My tab's title button.
 */
public class SettingsTest extends MyAreaCase {

	/**
	 * settle() runs first so the My fragment inside MainActivity exists before its left_img is
	 * looked up and clicked. The settings activity is then taken as the next one started from
	 * main.
	 */
	static VU003_3_MySettingActivity openSettings(MainActivity main) {
		settle();
		inFragment(main, UA001MyFragment.class, R.id.left_img).performClick();
		return next(main, VU003_3_MySettingActivity.class);
	}

	@Test
	public void entriesOpenTheirScreens() {
		VU003_3_MySettingActivity settings = openSettings(login(register(newPhone(), "123456"), "123456"));
		assertTrue(screenText(settings), screenText(settings).contains("退出本次登录"));

		click(settings, R.id.helpContent);
		WebViewActivity help = next(settings, WebViewActivity.class);
		assertTrue(screenText(help).contains("帮助中心"));
		// The help entry opens a WebView screen whose last loaded URL must be the help page.
		assertEquals("http://app.example/r/help.html",
				shadowOf((WebView) help.findViewById(R.id.mWebView)).getLastLoadedUrl());

		click(settings, R.id.modifyUserMessage);
		next(settings, UserInfoDataActivity.class);
		// The profile entry and the account entry both lead to UserInfoDataActivity.
		click(settings, R.id.managerAccountNumber);
		next(settings, UserInfoDataActivity.class);
		click(settings, R.id.mModifyPassword);
		// The password screen is checked only by the class named in the started intent.
		assertEquals(ModifyPasswordActivity.class.getName(), nextIntent(settings).getComponent().getClassName());
		click(settings, R.id.belroNiaScoring);
		Intent market = nextIntent(settings);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens this package's store listing through a VIEW intent with a market: URI.
		assertEquals("market://details?id=com.belronia.app.android", market.getDataString());
		click(settings, R.id.mClearCache);
		assertEquals("操作成功。", toast());
		click(settings, R.id.left_img);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void loggedOutEntriesAskForLogin() {
		MainActivity main = launch(MainActivity.class);
		VU003_3_MySettingActivity settings = openSettings(main);
		assertTrue(screenText(settings).contains("登录/注册"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.codeLayout).getVisibility());
		// Each of these three entries, tapped while logged out, shows the login prompt and starts
		// LoginActivity instead of its own screen.
		for (int entry : new int[] {R.id.modifyUserMessage, R.id.managerAccountNumber, R.id.mModifyPassword}) {
			click(settings, entry);
			assertEquals("请先登录", toast());
			next(settings, LoginActivity.class);
		}
	}
}
