/*
 * Drives the profile editor and the personal intro screen and checks what they save, both on
 * screen and in the JSON the server returns for a U002C request. Every test except introChecks
 * starts from a newly registered and logged-in phone. introChecks launches the intro screen alone,
 * with an oldDesc extra. editProfileAndAvatar reaches the editor through
 * SettingsTest.openSettings, while the other tests launch it directly. editIntro carries the intro
 * screen's result back into the editor through nextIntent, open and answer.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.my.UserInfoDataActivity;
import com.belronia.app.android.activity.my.VC005IntroduceOneselfToActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;
import com.belronia.app.android.beans.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The profile (UserInfoDataActivity) with its avatar upload through the picture picker, and the
 * personal intro (VC005IntroduceOneselfToActivity) it opens.
 */
public class ProfileTest extends MyAreaCase {

	/**
	 * Reads the current text of a TextView by id. WalletTest calls it as ProfileTest.text, so it
	 * has to stay static and package-visible.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editProfileAndAvatar() throws Exception {
		// The picture is set up before any screen opens, ahead of the avatar tap and pick(edit, 1)
		// below.
		album("only.png");
		VU003_3_MySettingActivity settings = SettingsTest.openSettings(login(register(newPhone(), "123456"), "123456"));
		click(settings, R.id.modifyUserMessage);
		UserInfoDataActivity edit = next(settings, UserInfoDataActivity.class);
		type(edit, R.id.tv_name, "山间小鹿");
		click(edit, R.id.linear_button2);
		// The sex choice appears in a PopupWindow outside the activity's view tree, so its button
		// is found through the latest popup Robolectric recorded for the application.
		PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sex.getContentView().findViewById(R.id.manBtn).performClick();
		click(edit, R.id.ic_head_portrait);
		pick(edit, 1);
		click(edit, R.id.text_right);
		// The save completes asynchronously, so the test waits for the success toast before
		// checking that the editor finished.
		waitForToast("保存成功。");
		assertTrue(edit.isFinishing());

		// A fresh launch reads the profile back, so the name and sex shown come from saved state
		// rather than the finished editor's views.
		UserInfoDataActivity again = launch(UserInfoDataActivity.class);
		assertEquals("山间小鹿", text(again, R.id.tv_name));
		assertEquals("男", text(again, R.id.tv_gendey));
		String photo = UserInfo.getInstance().getPhoto();
		// Asks the server directly for the profile of the logged-in hx_user. The saved photo URL
		// and the name must both appear in the answer, which the assertion prints on failure.
		String profile = post("https://api.example/api",
				"{\"ac\":\"U002C\",\"ad\":{\"userid\":\"" + UserInfo.getInstance().getHx_user() + "\"}}");
		assertTrue(profile, profile.contains("\"photo\":\"" + photo + "\"") && profile.contains("山间小鹿"));
		// The saved photo URL must also be reachable: a plain GET has to answer HTTP 200.
		HttpURLConnection c = (HttpURLConnection) new URL(photo).openConnection();
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void failedNameCheckClosesTheLoadingDialog() {
		login(register(newPhone(), "123456"), "123456");
		UserInfoDataActivity edit = launch(UserInfoDataActivity.class);
		// A name of two spaces counts as blank. The check must show its toast and also leave the
		// loading dialog closed.
		type(edit, R.id.tv_name, "  ");
		click(edit, R.id.text_right);
		assertEquals("昵称不能为空。", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void editIntro() {
		login(register(newPhone(), "123456"), "123456");
		UserInfoDataActivity edit = launch(UserInfoDataActivity.class);
		// Nothing has set the sex of this new account, so the editor shows its unset label.
		assertEquals("未选择", text(edit, R.id.tv_gendey));
		click(edit, R.id.mIntroduceOneselfToLayout);
		// The intro screen is started for a result. Its intent is taken from the editor and the
		// intro screen is built from it, and after the save, answer hands its result back to the
		// editor.
		Intent started = nextIntent(edit);
		VC005IntroduceOneselfToActivity intro = open(started, VC005IntroduceOneselfToActivity.class);
		type(intro, R.id.mContent, "喜欢徒步和摄影");
		click(intro, R.id.text_right);
		answer(edit, started, intro);
		assertEquals("喜欢徒步和摄影", text(edit, R.id.mIntroduceOneselfToTV));
		click(edit, R.id.text_right);
		waitForToast("保存成功。");
		// A sex never chosen stays unset, on the server and here.
		assertEquals(0, UserInfo.getInstance().getSex());
		String profile = post("https://api.example/api",
				"{\"ac\":\"U002C\",\"ad\":{\"userid\":\"" + UserInfo.getInstance().getHx_user() + "\"}}");
		assertTrue(profile, profile.contains("\"sex\":0"));
		// A fresh editor shows the intro as read back after the save.
		assertEquals("喜欢徒步和摄影", text(launch(UserInfoDataActivity.class), R.id.mIntroduceOneselfToTV));
	}

	@Test
	public void introChecks() {
		Intent intent = new Intent().putExtra("oldDesc", "旧的介绍");
		VC005IntroduceOneselfToActivity intro = launch(VC005IntroduceOneselfToActivity.class, intent);
		assertEquals("旧的介绍", text(intro, R.id.mContent));
		// Builds a string of 151 identical characters. Typing it leaves the old intro in place, so
		// text of that length is refused as a whole.
		String tooLong = new String(new char[151]).replace('\0', '山');
		type(intro, R.id.mContent, tooLong);
		assertEquals("旧的介绍", text(intro, R.id.mContent));
		// An empty intro is refused only at save time, with a toast, and the screen stays open.
		type(intro, R.id.mContent, "");
		click(intro, R.id.text_right);
		assertEquals("请先输入内容。", toast());
		assertFalse(intro.isFinishing());
	}
}
