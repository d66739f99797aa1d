/*
 * Drives the settings and label screens as a user would, against the test backend. Each password
 * test registers a fresh phone, logs in and goes through the settings screen to the
 * change-password form. The label test fills the local-person form from the label picker. Results
 * are read from toasts, screen text and checkbox state.
 */
package com.belronia.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.PersonalLabelActivity;
import com.belronia.app.android.activity.my.EditLocalPeopleDataActivity;
import com.belronia.app.android.activity.my.ModifyPasswordActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Change the password from the settings screen; pick personal labels for the local-person form.
 */
public class AccountSettingsTest extends AccountTestCase {

	@Test
	public void changePasswordTwiceKeepsNickname() {
		String phone = register(newPhone(), "123456");
		VU003_3_MySettingActivity settings = openSettings(login(phone, "123456"));
		changePassword(settings, "123456", "654321", "654321");
		waitForToast("修改密码成功。");
		// a second change checks the old password against the one just set
		changePassword(settings, "654321", "abc123", "abc123");
		waitForToast("修改密码成功。");
		// Logging in again with the last password proves that both changes reached the backend.
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_password, "abc123");
		click(login, R.id.tv_login);
		waitForToast("登录成功");
		MainActivity main = launch(MainActivity.class);
		// The nickname is "用户" plus the phone's last four digits: 13712345678 gives 用户5678.
		waitUntil("the My tab shows the nickname", () -> ("用户" + phone.substring(7)).equals(nickname(main)));
	}

	@Test
	public void changePasswordRefusesWrongOldAndMismatch() {
		String phone = register(newPhone(), "123456");
		VU003_3_MySettingActivity settings = openSettings(login(phone, "123456"));
		// The old password is off by one digit, so the change must be refused and the form kept
		// for a retry.
		ModifyPasswordActivity modify = changePassword(settings, "123457", "654321", "654321");
		assertEquals("旧密码错误。", toast());
		type(modify, R.id.old_password, "123456");
		// The new password field still holds 654321 from the first try, so 654320 here makes the
		// two entries differ.
		type(modify, R.id.re_new_password, "654320");
		click(modify, R.id.suerBtn);
		assertEquals("两次输入的密码不一致。", toast());
		assertFalse(modify.isFinishing());
	}

	@Test
	public void pickPersonalLabelsForLocalPersonForm() {
		EditLocalPeopleDataActivity form = launch(EditLocalPeopleDataActivity.class);
		click(form, R.id.affective_state);
		Intent open = nextIntent(form);
		// The picker is built from the form's intent rather than launched, so its result has to be
		// handed back to the form below.
		PersonalLabelActivity labels = Robolectric.buildActivity(PersonalLabelActivity.class, open).setup().get();
		GridView grid = (GridView) labels.findViewById(R.id.gridView_persion_label);
		assertEquals(16, grid.getCount());
		label(grid, 0).performClick();
		label(grid, 3).performClick();
		click(labels, R.id.text_right);
		// Hands the picker's result code and intent to the form, as the system would on return.
		shadowOf(form).receiveResult(open, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
		// Positions 0 and 3 were picked, and the form joins their texts with a comma and a space.
		assertEquals("资深吃货, 摄影大师", ((TextView) form.findViewById(R.id.affective_state)).getText().toString());
		// opened again, the picked labels are still checked
		click(form, R.id.affective_state);
		labels = Robolectric.buildActivity(PersonalLabelActivity.class, nextIntent(form)).setup().get();
		grid = (GridView) labels.findViewById(R.id.gridView_persion_label);
		assertTrue(label(grid, 0).isChecked());
		assertFalse(label(grid, 1).isChecked());
		assertTrue(label(grid, 3).isChecked());
	}

	private static ModifyPasswordActivity changePassword(VU003_3_MySettingActivity settings, String old, String pwd,
			String again) {
		// next consumes the started intent, so the same settings screen can open the form again
		// for a second change.
		click(settings, R.id.mModifyPassword);
		ModifyPasswordActivity modify = next(settings, ModifyPasswordActivity.class);
		type(modify, R.id.old_password, old);
		type(modify, R.id.new_password, pwd);
		type(modify, R.id.re_new_password, again);
		click(modify, R.id.suerBtn);
		return modify;
	}

	private static CheckBox label(GridView grid, int position) {
		// getChildAt counts the children laid out on screen, which match adapter positions while
		// the grid is at its top.
		return (CheckBox) ((ViewGroup) grid.getChildAt(position)).findViewById(R.id.checkbox_title);
	}
}
