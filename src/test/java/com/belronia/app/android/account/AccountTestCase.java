package com.belronia.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UA001MyFragment;

/**
 * What the account tests share: reading the My tab and the settings screen as a user does.
 */
public abstract class AccountTestCase extends AppTestCase {

	/** The view of MainActivity's My tab. */
	protected static View myTab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UA001MyFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("MainActivity has no My tab");
	}

	protected static String nickname(MainActivity main) {
		return ((TextView) myTab(main).findViewById(R.id.userNickName)).getText().toString();
	}

	/** The My tab's settings button opens the settings screen. */
	protected static VU003_3_MySettingActivity openSettings(MainActivity main) {
		assertTrue(myTab(main).findViewById(R.id.left_img).performClick());
		return next(main, VU003_3_MySettingActivity.class);
	}

	/** Nobody is logged in: a started app's My tab shows no one and asks for a login. */
	protected static void assertLoggedOut() {
		assertFalse(UserInfo.getInstance().isLogin());
		MainActivity main = launch(MainActivity.class);
		settle();
		assertEquals("", nickname(main));
		assertTrue(myTab(main).findViewById(R.id.editMyMessage).performClick());
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}
}
