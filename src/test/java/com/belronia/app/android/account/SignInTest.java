/*
 * Drives the sign-in screens by tapping and typing: logging in, registering with an avatar and a
 * texted code, and resetting a forgotten password. Most tests register a new phone first and then
 * work with it. Codes are read back from SmsGateway by phone number, so each test requests a code
 * and waits for the sent toast before typing it.
 */
package com.belronia.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.FindPasswordActivity;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.ProtocolContentActivity;
import com.belronia.app.android.activity.RegisterActivity;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.SmsGateway;

/**
 * Log in, register and reset a forgotten password, against the backend stand-in.
 */
public class SignInTest extends AccountTestCase {

	@Test
	public void logInReachesMainLoggedIn() {
		String phone = register(newPhone(), "123456");
		MainActivity main = login(phone, "123456");
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(EMChatManager.getInstance().isConnected());
		// the user's database is open and holds the time of the first sync
		assertNotNull(BelroniaUserDBManager.getInstance().queryTimestam(null, null, null, null, null));
		// The nickname may not show at once, so this polls; for a number such as 13900000002,
		// substring(7) keeps 0002 and the expected nickname is 用户0002.
		waitUntil("the My tab shows the user", () -> ("用户" + phone.substring(7)).equals(nickname(main)));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		String phone = register(newPhone(), "123456");
		LoginActivity login = launch(LoginActivity.class);
		// With both fields empty the name is asked for first; once it is typed the refusal moves
		// on to the password.
		click(login, R.id.tv_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.edit_username, phone);
		click(login, R.id.tv_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.edit_password, "654321");
		click(login, R.id.tv_login);
		// A wrong password is refused by the server rather than on the screen, so the toast is
		// awaited, and afterwards nobody is logged in and the screen stays open.
		waitForToast("用户名或密码错误");
		assertFalse(UserInfo.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithAvatarAndSmsCode() throws Exception {
		String phone = newPhone();
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		click(reg, R.id.tv_protocol);
		ProtocolContentActivity protocol = next(reg, ProtocolContentActivity.class);
		assertTrue(((TextView) protocol.findViewById(R.id.tv_protocol_content)).length() > 0);
		// The avatar comes before the other fields because the register screen refuses anything
		// else until one is chosen, as the next test shows.
		pickAvatar(reg);
		type(reg, R.id.edit_username, phone);
		click(reg, R.id.tv_getvalidate);
		waitForToast("验证码已发送至您手机，请注意查收。");
		type(reg, R.id.edit_validate, SmsGateway.lastCode(phone));
		type(reg, R.id.edit_register_password, "abc123");
		click(reg, R.id.tv_imm_register);
		MainActivity main = next(reg, MainActivity.class);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals(phone, UserInfo.getInstance().getUsername());
		// The stored photo must lie under the upload server's files path, so the picked picture
		// was uploaded while registering.
		assertTrue(UserInfo.getInstance().getPhoto().startsWith("http://io.uploads.example/files/"));
		// the first sync went into the new user's own database
		assertNotNull(BelroniaUserDBManager.getInstance().queryTimestam(null, null, null, null, null));
		waitUntil("the My tab shows the user", () -> ("用户" + phone.substring(7)).equals(nickname(main)));
	}

	@Test
	public void registerRefusesMissingFieldsProtocolWrongCodeAndTakenPhone() throws Exception {
		// Fields stay filled between taps, so each tap meets one more rule and the toast names the
		// next unmet one: avatar, phone, password length, protocol, code, taken phone.
		RegisterActivity reg = launch(RegisterActivity.class);
		click(reg, R.id.tv_imm_register);
		assertEquals("请先选择头像", toast());
		pickAvatar(reg);
		click(reg, R.id.tv_imm_register);
		assertEquals("请输入手机号", toast());
		String phone = newPhone();
		type(reg, R.id.edit_username, phone);
		type(reg, R.id.edit_register_password, "abc12");
		click(reg, R.id.tv_imm_register);
		// abc12 has five characters and is refused; abc123 with six is then accepted.
		assertEquals("密码最少6位。", toast());
		type(reg, R.id.edit_register_password, "abc123");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(false);
		click(reg, R.id.tv_imm_register);
		assertEquals("请阅读并同意使用协议", toast());
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		click(reg, R.id.tv_getvalidate);
		waitForToast("验证码已发送至您手机，请注意查收。");
		// One extra digit makes the typed code longer than the real one, so it cannot match.
		type(reg, R.id.edit_validate, SmsGateway.lastCode(phone) + "1");
		click(reg, R.id.tv_imm_register);
		waitForToast("验证码错误");
		// Only the phone changes, to one just registered; the wrong code is still typed, yet the
		// taken-phone refusal is the one expected.
		type(reg, R.id.edit_username, register(newPhone(), "123456"));
		click(reg, R.id.tv_imm_register);
		waitForToast("该手机号已注册");
		assertFalse(UserInfo.getInstance().isLogin());
	}

	@Test
	public void resetForgottenPasswordThenLogIn() {
		String phone = register(newPhone(), "123456");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_forgetpassword);
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		type(find, R.id.phoneEt, phone);
		click(find, R.id.verification_code_button);
		waitForToast("验证码已发送到手机请注意查收");
		type(find, R.id.verification_code_et, SmsGateway.lastCode(phone));
		type(find, R.id.newPassword, "new456");
		click(find, R.id.complete_tv);
		waitForToast("操作成功。");
		// A successful reset closes its screen, and the login that follows uses the new password.
		assertTrue(find.isFinishing());
		login(phone, "new456");
		assertEquals(phone, UserInfo.getInstance().getUsername());
	}

	/**
	 * Taps the avatar, picks the newest album picture in the picture picker and hands the picker's
	 * result back to the register screen.
	 */
	private static void pickAvatar(RegisterActivity reg) throws Exception {
		album("avatar.png");
		click(reg, R.id.iv_head);
		// The picker is built from the intent the avatar tap tried to start, because Robolectric
		// records started activities instead of running them.
		Intent pick = nextIntent(reg);
		SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.select_picture_gridview);
		// cell 0 is the camera
		assertTrue(grid.getAdapter().getView(1, null, grid).findViewById(R.id.select_image_view).performClick());
		click(picker, R.id.select_img_back);
		// The result is delivered by hand against that same intent, so the register screen can
		// match it to its own request.
		shadowOf(reg).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
