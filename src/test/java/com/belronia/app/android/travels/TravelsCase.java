package com.belronia.app.android.travels;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.fragment.UD001TravelsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Travels tests share: the Travels tab and its pages, the rows a page shows, results
 * handed back to the screen that asked for them.
 */
abstract class TravelsCase extends AppTestCase {

	/**
	 * Logs in through the real login screen and keeps the MainActivity it opens under a controller,
	 * so that it can be paused and resumed as the screens it starts come and go.
	 */
	static ActivityController<MainActivity> loginKeepingMain(String phone) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_password, SEED_PASSWORD);
		click(login, R.id.tv_login);
		Intent intent = nextIntent(login);
		assertTrue(intent.getComponent().getClassName().equals(MainActivity.class.getName()));
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Taps the bottom tab "游帖" and returns its fragment. */
	static UD001TravelsFragment travelsTab(MainActivity main) {
		click(main, R.id.linear_button4);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UD001TravelsFragment) {
				return (UD001TravelsFragment) f;
			}
		}
		throw new AssertionError("no travels tab");
	}

	static ViewPager pager(Fragment tab) {
		return (ViewPager) tab.getView().findViewById(R.id.mViewPager);
	}

	/** The list of the tab's page at index. */
	static ListView page(Fragment tab, int index) {
		Fragment page = ((FragmentPagerAdapter) pager(tab).getAdapter()).getItem(index);
		return (ListView) page.getView().findViewById(R.id.mListView);
	}

	/** The post rows the list shows (a row is the one with a kind label). */
	static List<View> rows(ListView list) {
		layOut(list);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.typeMark) != null) {
				out.add(list.getChildAt(i));
			}
		}
		return out;
	}

	/** The texts of view id in the rows of the list. */
	static List<String> items(ListView list, int id) {
		layOut(list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				out.add(text(list.getChildAt(i), id));
			}
		}
		return out;
	}

	/** Lays the list out tall enough for all its rows, as scrolling through it would show them. */
	private static void layOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for a row whose content is text. */
	static View row(ListView list, String content) {
		waitUntil("a row " + content, () -> find(list, content) != null);
		return find(list, content);
	}

	private static View find(ListView list, String content) {
		for (View row : rows(list)) {
			if (content.equals(text(row, R.id.mContent))) {
				return row;
			}
		}
		return null;
	}

	/** Taps a view in the popup window shown last. */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", popup);
		assertTrue(popup.getContentView().findViewById(id).performClick());
		settle();
	}

	static String popupText(int id) {
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)).getText()
				.toString();
	}

	/** Taps the visible text that reads text in the list (such as its footer). */
	static void clickText(ListView list, String text) {
		rows(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			for (View v : list.getChildAt(i).getTouchables()) {
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
					v.performClick();
					settle();
					return;
				}
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Waits until callee has finished, then hands its result back to caller, which started it. */
	static void handBack(Activity caller, Intent started, Activity callee) {
		waitUntil(callee.getClass().getSimpleName() + " finishing", callee::isFinishing);
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		settle();
	}

	/** As handBack, with the caller paused while callee is shown and resumed after its result. */
	static void backTo(ActivityController<? extends Activity> caller, Intent started, Activity callee) {
		caller.pause();
		handBack(caller.get(), started, callee);
		caller.resume();
		settle();
	}

	/** Starts the screen that from started, with its intent. */
	static <T extends Activity> T start(Intent intent, Class<T> cls) {
		assertTrue(intent.getComponent().getClassName() + " started", intent.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Another phone's user posts a post of kind type (1..5) at place; returns its content. */
	static String publishAs(String phone, String type, String content, String place) {
		askAs(phone, "{\"ac\":\"U101A\",\"ad\":{\"type\":\"" + type + "\",\"content\":\"" + content
				+ "\",\"pos_add\":\"" + place + "\",\"aim_add\":\"" + place + "\"}}");
		return content;
	}

	/** Asks the backend as another phone would: {"ac":…,"ad":…} as the user of phone. */
	static String askAs(String phone, String json) {
		return post("http://io.travelapp.example/api", json, phone);
	}
}
