package com.belronia.app.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.belronia.app.android.activity.GuidActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.SplashActivity;
import com.belronia.app.android.fragment.GuidePageFragmentThree;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host (README: "Start"): the backend stand-in is started,
 * the manifest's launcher is launched, the first run goes through the guide to MainActivity, and
 * the screen it shows is printed. Not a test: surefire runs it only when asked by name.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		Activity splash = launch(SplashActivity.class);
		show(splash);
		GuidActivity guide = next(splash, GuidActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			settle();
			show(guide);
		}
		tapLastGuidePage(guide);
		MainActivity main = next(guide, MainActivity.class);
		settle();
		show(main);
	}

	static void tapLastGuidePage(FragmentActivity guide) {
		for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
			if (f instanceof GuidePageFragmentThree) {
				f.getView().findViewById(R.id.guide_item_iv).performClick();
			}
		}
	}

	private static void show(Activity a) {
		System.out.println("[" + a.getClass().getSimpleName() + "] " + screenText(a));
	}
}
