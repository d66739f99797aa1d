/*
 * Ends sessions in several ways and checks the result: the exit button on the current and the
 * older settings screen, the notice shown when the chat connection reports a conflicting login,
 * and a saved login the server rejects. Logout tests end in assertLoggedOut, which starts the main
 * screen again and checks that the My tab asks for a login. raiseConflict both fires the conflict
 * and checks the notice it shows.
 */
package com.belronia.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.my.ModifyPasswordActivity;
import com.belronia.app.android.activity.my.SettingActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.widget.DownLineDialog;
import com.easemob.chat.EMChatManager;
import com.pami.utils.MD5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log out from both settings screens, the forced log-out when the account logs in on another phone,
 * and a login the server no longer knows.
 */
public class SignOutTest extends AccountTestCase {

	@Test
	public void logOutInSettings() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		VU003_3_MySettingActivity settings = openSettings(main);
		TextView exit = (TextView) settings.findViewById(R.id.eixtLogin);
		assertEquals("退出本次登录", exit.getText().toString());
		click(settings, R.id.eixtLogin);
		next(settings, LoginActivity.class);
		// Logging out must finish the main screen as well as open the login screen.
		assertTrue(main.isFinishing());
		assertLoggedOut();
	}

	@Test
	public void logOutInOldSettings() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		SettingActivity settings = launch(SettingActivity.class);
		click(settings, R.id.tv_sign_out);
		next(settings, LoginActivity.class);
		assertTrue(main.isFinishing());
		// The older screen must also drop the chat connection.
		assertFalse(EMChatManager.getInstance().isConnected());
		assertLoggedOut();
	}

	@Test
	public void loggedInElsewhereThenExit() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		Dialog notice = raiseConflict();
		// Back does not close the notice
		notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(notice.isShowing());
		assertTrue(notice.findViewById(R.id.down_line_exit).performClick());
		assertFalse(notice.isShowing());
		assertFalse(EMChatManager.getInstance().isConnected());
		next(main, LoginActivity.class);
		assertLoggedOut();
	}

	@Test
	public void loggedInElsewhereThenLogInAgain() {
		String phone = register(newPhone(), "123456");
		login(phone, "123456");
		Dialog notice = raiseConflict();
		assertTrue(notice.findViewById(R.id.down_line_relogin).performClick());
		// Lets the login started by the relogin button complete before the connection and the user
		// are checked.
		settle();
		assertFalse(notice.isShowing());
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals(phone, UserInfo.getInstance().getUsername());
		// back in, a later login on another phone shows the notice again
		assertNotSame(notice, raiseConflict());
	}

	@Test
	public void afterLoggingOutAndInAgainALoginElsewhereShowsOneNotice() {
		String phone = register(newPhone(), "123456");
		LoginActivity screen = launch(LoginActivity.class);
		type(screen, R.id.edit_username, phone);
		type(screen, R.id.edit_password, "123456");
		click(screen, R.id.tv_login);
		// Built with a controller so this first main screen can be destroyed on purpose after the
		// logout.
		ActivityController<MainActivity> first = controller(MainActivity.class, nextIntent(screen));
		VU003_3_MySettingActivity settings = openSettings(first.get());
		click(settings, R.id.eixtLogin);
		next(settings, LoginActivity.class);
		first.pause().stop().destroy();
		login(phone, "123456");
		raiseConflict();
		// The count covers every dialog shown in the test, so a second notice from the destroyed
		// first main screen would make it 2.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownLineDialog).count());
	}

	@Test
	public void loginTheServerNoLongerKnowsOpensLogin() throws Exception {
		// A login is saved for a phone that was never registered, so the server does not know this
		// user.
		UserInfo.getInstance().setUsername(newPhone()).setNickname("旅行者").setUserpassword(MD5Util.getMD5String("123456"));
		UserInfo.getInstance().commit(RuntimeEnvironment.getApplication());
		// the My tab asks for the user's profile
		MainActivity main = launch(MainActivity.class);
		// The rejected request must open the login screen with no_login set.
		assertExpired(nextIntent(main));
		// a screen's request
		VU003_3_MySettingActivity settings = openSettings(main);
		click(settings, R.id.mModifyPassword);
		ModifyPasswordActivity modify = next(settings, ModifyPasswordActivity.class);
		type(modify, R.id.old_password, "123456");
		type(modify, R.id.new_password, "654321");
		type(modify, R.id.re_new_password, "654321");
		click(modify, R.id.suerBtn);
		// The same rejection, reached from a request sent by an ordinary screen.
		assertExpired(nextIntent(modify));
	}

	private static void assertExpired(Intent intent) {
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// getBooleanExtra falls back to false, so an intent without the extra fails here.
		assertTrue(intent.getBooleanExtra("no_login", false));
	}

	/** The chat server reports that the account logged in on another phone; the notice shows. */
	private static Dialog raiseConflict() {
		EMChatManager.getInstance().raiseConnectionConflict();
		settle();
		// The latest shown dialog must be this notice, still showing, with the conflict text.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof DownLineDialog);
		assertTrue(notice.isShowing());
		assertEquals("您的账号在另一台手机登录。如非本人操作，则密码可能泄露，建议立即修改密码。",
				((TextView) notice.findViewById(R.id.down_line_context)).getText().toString());
		return notice;
	}
}
