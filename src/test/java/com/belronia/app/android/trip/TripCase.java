package com.belronia.app.android.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.utils.ScreenManager;
import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.VM005_2RollCallActivity;
import com.belronia.app.android.activity.message.VM006_2EditTripRoomActivity;
import com.belronia.app.android.activity.message.VT010_1AddTripMemberActivity;
import com.belronia.app.android.beans.U001MyFragmentSendGridBean;
import com.belronia.app.android.fragment.UA001MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the trip-tool tests share: the login of a test phone whose
 * trips come down by sync, the My tab's tool grid, and reading and tapping list rows and dialogs.
 */
public abstract class TripCase extends AppTestCase {

	/** test phone whose only trip is 丽江五日游 (seed members 林小溪, 游客一, 游客二, 小朋友) */
	static final String TRIP_PHONE = "13900000002";

	/** The app is closed (its screens are gone) and started again in a new process. */
	void restartApp() {
		ScreenManager.getScreenManager().popAllActivityExceptOne(Activity.class);
		endProcess();
	}

	/** Registers the phone when it is new and logs it in through the login screen. */
	static MainActivity loginPhone(String phone) {
		register(phone, SEED_PASSWORD);
		return login(phone, SEED_PASSWORD);
	}

	static UA001MyFragment myTab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UA001MyFragment) {
				return (UA001MyFragment) f;
			}
		}
		throw new AssertionError("no My tab");
	}

	/** Waits until the My tab shows the current trip, which the tools need. */
	static void waitForTrip(MainActivity main) {
		UA001MyFragment my = myTab(main);
		waitUntil("the current trip", () -> ((TextView) my.getView().findViewById(R.id.tripName)).length() > 0);
	}

	/** Taps the My tab's tool with this title. */
	static void tapTool(MainActivity main, String title) {
		GridView grid = (GridView) myTab(main).getView().findViewById(R.id.myToolGridView);
		waitUntil("the tools", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((U001MyFragmentSendGridBean) grid.getAdapter().getItem(i)).getTit())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		fail("no tool " + title);
	}

	/** Opens the My tab's tool with this title and the screen it starts. */
	static <T extends Activity> T openTool(MainActivity main, String title, Class<T> cls) {
		waitForTrip(main);
		tapTool(main, title);
		return next(main, cls);
	}

	/** Opens the My tab's tool with this title; the screen can be left (destroyed) later. */
	static <T extends Activity> ActivityController<T> openToolScreen(MainActivity main, String title, Class<T> cls) {
		waitForTrip(main);
		tapTool(main, title);
		return nextScreen(main, cls);
	}

	/** Like next, but the started screen can be left (destroyed) later. */
	static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> cls) {
		Intent intent = nextIntent(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Adds a trip member through the add-member screen that from has just opened for a result, and
	 * hands the result back to from. Returns the member's name.
	 */
	static String addMember(Activity from, String name) {
		Intent started = shadowOf(from).peekNextStartedActivity();
		ActivityController<VT010_1AddTripMemberActivity> form = nextScreen(from, VT010_1AddTripMemberActivity.class);
		VT010_1AddTripMemberActivity a = form.get();
		type(a, R.id.userNickName, name);
		type(a, R.id.idcardNum, "530102199001011234");
		type(a, R.id.userPhone, "13700000000");
		click(a, R.id.selectSexFemale);
		click(a, R.id.addSuer);
		waitToClose(a, "操作成功。");
		shadowOf(from).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		form.pause().stop().destroy();
		settle();
		return name;
	}

	/** Waits until the screen closes itself, and checks the toast it leaves. */
	static void waitToClose(Activity a, String toast) {
		waitUntil(a.getClass().getSimpleName() + " to close", () -> a.isFinishing());
		assertEquals(toast, toast());
	}

	/** A name no other test uses. */
	static String newName(String prefix) {
		return prefix + newPhone().substring(3);
	}

	/** Taps an item (addTripRoom, addHotel, addPeople) of the editor's add menu. */
	static void menu(VM006_2EditTripRoomActivity editor, int item) {
		click(editor, R.id.relative_right);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(item).performClick();
		settle();
	}

	/** The roll call's member list, once loaded. */
	static ListView members(VM005_2RollCallActivity call) {
		ListView list = (ListView) call.findViewById(R.id.mListView);
		waitUntil("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		return list;
	}

	/** A list of the screen, once its adapter is set. */
	static ListView list(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		waitUntil("the list", () -> list.getAdapter() != null);
		return list;
	}

	/** The rows of a list as the list draws them. */
	static List<View> rows(AdapterView<?> list) {
		List<View> out = new ArrayList<View>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(adapter.getView(i, null, list));
		}
		return out;
	}

	/** The row holding this text. */
	static View row(AdapterView<?> list, String text) {
		for (View r : rows(list)) {
			if (texts(r).contains(text)) {
				return r;
			}
		}
		throw new AssertionError("no row " + text + " in " + rowTexts(list));
	}

	/** Every row's texts, joined. */
	static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (View r : rows(list)) {
			out.add(String.join(" ", texts(r)));
		}
		return out;
	}

	/** Taps the row holding this text. */
	static void tapRow(AdapterView<?> list, String text) {
		List<View> all = rows(list);
		for (int i = 0; i < all.size(); i++) {
			if (texts(all.get(i)).contains(text)) {
				list.performItemClick(all.get(i), i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rowTexts(list));
	}

	/** The content of the dialog shown with this tag. */
	static View dialog(FragmentActivity a, String tag) {
		settle();
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, d);
		return d.getView();
	}

	/** Picks the row with this text in the list of the dialog shown with this tag. */
	static void pick(FragmentActivity a, String tag, String text) {
		tapRow((AdapterView<?>) dialog(a, tag).findViewById(R.id.mListView), text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
