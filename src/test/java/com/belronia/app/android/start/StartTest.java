/*
 * Runs the app from its launcher: the splash goes to the guide on the first launch and straight to
 * the main screen on a later one. The main screen's four tab buttons switch its pager, and a
 * stored login is reloaded when the application is created again. Fragments are found by searching
 * the activity's fragment manager and, recursively, each fragment's child managers, so pages
 * nested inside other fragments are reached too. The view and row helpers tolerate pages that do
 * not exist yet, so the waits can poll from the start.
 */
package com.belronia.app.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.GuidActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.SplashActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.GuidePageFragmentThree;
import com.belronia.app.android.fragment.UA001MyFragment;
import com.belronia.app.android.fragment.UB001RouteFragment;
import com.belronia.app.android.fragment.UC001MasterGridFragment;
import com.belronia.app.android.fragment.UD001TravelsListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start: the launcher, the first-run guide, the four tabs of MainActivity, the saved login.
 */
public class StartTest extends AppTestCase {

	/**
	 * Walks the guide: it must have three pages, and clicking the third page's image goes on. The
	 * guide must be finishing once the main screen has started.
	 */
	private static void throughTheGuide(Activity splash) {
		GuidActivity guide = next(splash, GuidActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager is moved and settled before the fragments are searched, so the third page's
		// view exists when it is clicked.
		pager.setCurrentItem(2);
		settle();
		for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
			if (f instanceof GuidePageFragmentThree) {
				f.getView().findViewById(R.id.guide_item_iv).performClick();
			}
		}
		next(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theFirstRunShowsTheGuideAndALaterRunGoesStraightToMain() {
		Activity first = launch(SplashActivity.class);
		throughTheGuide(first);
		assertTrue(first.isFinishing());

		// A second launch must open the main screen directly, so having passed the guide once is
		// remembered across launches.
		Activity later = launch(SplashActivity.class);
		next(later, MainActivity.class);
		// with no setting stored yet the route tab's header keeps its default image, without a crash
		settle();
		// Any error logged under the BaseFragment tag that starts with the route fragment's class
		// name fails the test.
		for (ShadowLog.LogItem error : ShadowLog.getLogsForTag("BaseFragment")) {
			assertFalse(error.msg, error.msg.startsWith(UB001RouteFragment.class.getSimpleName()));
		}
	}

	@Test
	public void theFourTabsSwitchPagesAndEachLoadsItsFirstData() {
		String phone = register(newPhone(), SEED_PASSWORD);
		MainActivity main = login(phone, SEED_PASSWORD);
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_view_pager);
		int[] tabs = { R.id.linear_button1, R.id.linear_button2, R.id.linear_button3, R.id.linear_button4 };
		// Tabs are clicked from last to first, so each click moves the pager away from where the
		// previous one left it, including away from the default page 0.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(main, tabs[i]);
			assertEquals(i, pager.getCurrentItem());
		}
		// My: the profile and the recommendations; Route, Master and Travels: their first page.
		waitUntil("the profile", () -> ((TextView) view(main, UA001MyFragment.class, R.id.userNickName)).getText().length() > 0);
		waitUntil("the recommendations", () -> ((ViewGroup) view(main, UA001MyFragment.class, R.id.sysRecommendLayout)).getChildCount() > 0);
		waitUntil("the routes", () -> rows(main, UB001RouteFragment.class, R.id.mGridView) > 0);
		waitUntil("the masters", () -> rows(main, UC001MasterGridFragment.class, R.id.mGridView) > 0);
		waitUntil("the posts", () -> rows(main, UD001TravelsListFragment.class, R.id.mListView) > 1);
	}

	/**
	 * Returns null while the page, or its view, does not exist yet, so the waits can keep polling.
	 */
	private static View view(FragmentActivity a, Class<? extends Fragment> page, int id) {
		Fragment f = find(a.getSupportFragmentManager().getFragments(), page);
		return f == null || f.getView() == null ? null : f.getView().findViewById(id);
	}

	/**
	 * Depth-first search in which a matching fragment is returned before its children are
	 * searched; returns null when nothing matches.
	 */
	private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> page) {
		for (Fragment f : fragments) {
			if (page.isInstance(f)) {
				return f;
			}
			Fragment inner = find(f.getChildFragmentManager().getFragments(), page);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/**
	 * Counts the adapter's items, reading 0 when the view or its adapter is missing.
	 */
	private static int rows(FragmentActivity a, Class<? extends Fragment> page, int id) {
		AdapterView<?> list = (AdapterView<?>) view(a, page, id);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void aSavedLoginSurvivesARestart() throws Exception {
		String phone = register(newPhone(), SEED_PASSWORD);
		login(phone, SEED_PASSWORD);
		// A new process: nothing in memory, then the app's own start.
		UserInfo.userInfo = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(UserInfo.getInstance().isLogin());
		assertEquals(phone, UserInfo.getInstance().getUsername());
	}
}
