/*
 * Checks the favourites screen against data set up through the service. The test registers a user,
 * marks one place and two guides as favourites with collect_place and collect_guide, then logs in
 * and opens AllCollectionActivity. Each list is found inside its fragment with inFragment, waited
 * on by row count, and trimmed with swipeAndDelete, which replays a finger swipe so the row
 * reveals its own menu. The masters list also checks each row's sex icon by the drawable resource
 * it was created from.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.my.AllCollectionActivity;
import com.belronia.app.android.fragment.CollectionMasterFragment;
import com.belronia.app.android.fragment.CollectionRoadFragment;

import org.junit.Test;

/**
 * Favourite routes and masters (AllCollectionActivity with CollectionRoadFragment and
 * CollectionMasterFragment): listed, and removed by swiping a row and tapping "删除".
 */
public class CollectionTest extends MyAreaCase {

	/**
	 * An adapter that has not been set yet counts as zero rows, so waits can poll before the
	 * fragment has loaded its data.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Swipes the row to the left, as a user does, and taps the menu item it reveals. */
	static void swipeAndDelete(ListView list, int row) {
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible position, and the row must be on screen.
		ViewGroup layout = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition());
		float y = layout.getTop() + layout.getHeight() / 2f;
		// The swipe starts 10 pixels inside the right edge and moves 40 pixels left every 10 ms
		// over ten moves, ending with UP at 110 ms, 400 pixels to the left. On a list 720 wide it
		// runs from 710 to 310.
		float x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
		// The menu counts as revealed when the row layout has scrolled right by a positive amount.
		// The menu is the layout's second child, and its first item must read 删除 before it is
		// clicked.
		assertTrue("the menu did not open", layout.getScrollX() > 0);
		ViewGroup menu = (ViewGroup) layout.getChildAt(1);
		assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(0).performClick();
	}

	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.userSexMark)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listAndRemoveFavourites() {
		String phone = register(newPhone(), "123456");
		// The favourites are created through the service for this phone's user before the app logs
		// in, so the lists are read from the server on first open.
		post("http://api.example/api?m=Api&c=Places&a=collect_place", "{\"place_id\":\"1\"}", phone);
		post("http://api.example/api?m=Api&c=Guides&a=collect_guide", "{\"guide_id\":\"1\"}", phone);
		post("http://api.example/api?m=Api&c=Guides&a=collect_guide", "{\"guide_id\":\"3\"}", phone);
		login(phone, "123456");
		AllCollectionActivity all = launch(AllCollectionActivity.class);
		ListView routes = (ListView) inFragment(all, CollectionRoadFragment.class, R.id.listview);
		waitUntil("the favourite route", () -> rows(routes) == 1);
		assertTrue(screenText(all), screenText(all).contains("玉龙雪山徒步两日 | ￥599"));
		swipeAndDelete(routes, 0);
		waitUntil("the route removed", () -> rows(routes) == 0);

		click(all, R.id.collectionMaster);
		ListView masters = (ListView) inFragment(all, CollectionMasterFragment.class, R.id.listview);
		waitUntil("the favourite masters", () -> rows(masters) == 2);
		// The rows' views are read with getChildAt next, so the list is settled once the count has
		// been reached.
		settle();
		assertTrue(screenText(all), screenText(all).contains("苏晴"));
		// The first row must carry the girl icon and the second the man icon, compared by the
		// resource id each drawable was created from.
		assertEquals(R.drawable.sex_girl_icon, icon(masters.getChildAt(0)));
		assertEquals(R.drawable.sex_man_icon, icon(masters.getChildAt(1)));
		// Deleting the second master leaves the first, whose name 苏晴 is still shown.
		swipeAndDelete(masters, 1);
		waitUntil("the master removed", () -> rows(masters) == 1);
		assertTrue(screenText(all).contains("苏晴"));
	}
}
