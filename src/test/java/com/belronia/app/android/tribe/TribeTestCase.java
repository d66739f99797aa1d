package com.belronia.app.android.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.my.VC004_1AddRouteLabelActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UC001MasterFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tribe tests share: the other phones' calls to the backend stand-in (their tribes,
 * members and follows), the cover picker, the Master tab's tribe page, list rows,
 * popups, and a screen's result handed back to the screen that started it.
 */
abstract class TribeTestCase extends AppTestCase {

	/** a seeded master (v_level 2 in stubs/backend/data.json): only masters may create tribes */
	static final String MASTER = "13800010001";

	/** An "ac" call as phone's app sends it (the stand-in knows the user by the user header); the reply's ad. */
	static JsonObject ac(String phone, String ac, String ad) {
		return call(phone, "http://api.service.example/api", "{\"ac\":\"" + ac + "\",\"ad\":" + ad + "}");
	}

	/** A call to url with the JSON body as phone's app sends it; the reply's ad. */
	static JsonObject call(String phone, String url, String body) {
		String reply = post(url, body, phone);
		JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
		assertTrue(reply, json.get("code").getAsLong() >= 0);
		JsonElement ad = json.get("ad");
		return ad != null && ad.isJsonObject() ? ad.getAsJsonObject() : null;
	}

	/** The chat name ("U" + id) of a registered phone. */
	static String hxUser(String phone) {
		return ac(phone, "U001L", "{\"username\":\"" + phone + "\",\"password\":\"" + SEED_PASSWORD + "\"}").get("hx_user").getAsString();
	}

	/** phone's app creates a tribe (phone is its master and member); its umallid. */
	static String tribe(String phone, String name, String intro, String tags) {
		return ac(phone, "W001A", "{\"wname\":\"" + name + "\",\"wphoto\":\"\",\"wtags\":\"" + tags + "\",\"wintro\":\"" + intro + "\"}")
				.get("umallid").getAsString();
	}

	/** Logs in again, as another user, through the login screen (the main screen stays as it is). */
	static void relogin(String phone) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_password, SEED_PASSWORD);
		click(login, R.id.tv_login);
		waitUntil("logged in as " + phone, login::isFinishing);
		assertEquals(phone, UserInfo.getInstance().getUsername());
	}

	/** The tribe's detail (M001B) as phone sees it. */
	static JsonObject detail(String phone, String umallid) {
		return ac(phone, "M001B", "{\"umallid\":\"" + umallid + "\"}");
	}

	/** Whether phone is a member of the tribe (bit 3 of st_praise). */
	static boolean member(String phone, String umallid) {
		return (detail(phone, umallid).get("st_praise").getAsInt() & 8) != 0;
	}

	/** fan follows idol, as the fan's app does it. */
	static void follow(String fan, String idol) {
		ac(fan, "U007A", "{\"praisefor\":\"" + hxUser(idol) + "\",\"property\":\"1\"}");
	}

	/** The caller's intent for the tribe's detail screen, with the extras the tribe lists give. */
	static Intent detailIntent(String umallid, String tribename) {
		Intent intent = new Intent();
		intent.putExtra("position", 1);
		intent.putExtra("umallid", umallid);
		intent.putExtra("tribename", tribename);
		return intent;
	}

	/** The Master tab's tribe page (the tab, then its tribe title), as a user opens it. */
	static View tribePage(MainActivity main) {
		click(main, R.id.linear_button3);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UC001MasterFragment) {
				assertTrue(f.getView().findViewById(R.id.selectTribeBtn).performClick());
				return f.getView();
			}
		}
		throw new AssertionError("no Master tab");
	}

	/** The row (or cell) at position, once the list shows it. */
	static View row(AdapterView<?> list, int position) {
		waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position
				&& list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A tap on the row at position. */
	static void tap(AdapterView<?> list, int position) {
		assertTrue(list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position)));
	}

	/** Starts the screen the intent names, as the system does. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent, Class<T> expected) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the finished screen's result back to the caller that started it with intent. */
	static void back(Activity finished, Activity caller, Intent intent) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** The popup shown last. */
	static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(window);
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** The cover picker opened by the tap on view: a picture of the album picked and returned. */
	static void pickCover(Activity caller, int view) {
		click(caller, view);
		Intent intent = nextIntent(caller);
		assertEquals(1, intent.getIntExtra("maxSelectPictureNum", 9));
		SelectPictureActivity picker = start(intent, SelectPictureActivity.class);
		row((AdapterView<?>) picker.findViewById(R.id.select_picture_gridview), 1).findViewById(R.id.select_image_view).performClick();
		click(picker, R.id.select_img_back);
		back(picker, caller, intent);
	}

	/** The label picker opened by the tap on view: its first count labels picked and saved. */
	static void pickLabels(Activity caller, int view, int count) {
		click(caller, view);
		Intent intent = nextIntent(caller);
		VC004_1AddRouteLabelActivity labels = start(intent, VC004_1AddRouteLabelActivity.class);
		AdapterView<?> grid = (AdapterView<?>) labels.findViewById(R.id.mOptionalLaybelGridView);
		row(grid, 0);
		for (int i = 0; i < count; i++) {
			tap(grid, i);
		}
		click(labels, R.id.text_right);
		back(labels, caller, intent);
	}
}
