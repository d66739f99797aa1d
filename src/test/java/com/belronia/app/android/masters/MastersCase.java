package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.beans.UserInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of the Master and Route tabs, the profiles and the guide pages share: finding a
 * tab's page, laying the screen out as a frame does, reading a row, and the finger's pull on a list.
 */
abstract class MastersCase extends AppTestCase {

	/** The page of this class among the screen's fragments and their child fragments. */
	static <T extends Fragment> T page(FragmentActivity a, Class<T> cls) {
		List<Fragment> all = new ArrayList<Fragment>(a.getSupportFragmentManager().getFragments());
		for (int i = 0; i < all.size(); i++) {
			Fragment f = all.get(i);
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
			all.addAll(f.getChildFragmentManager().getFragments());
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	/** Measures and lays out the whole window, as the next frame would. */
	static void layout(View any) {
		View root = any.getRootView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
	}

	/** The row (or grid cell) the list shows at this position, scrolled into view. */
	static View row(AdapterView<?> list, int position) {
		list.setSelection(position);
		layout(list);
		if (position > list.getLastVisiblePosition()) {
			// a row that cannot be selected (a footer): scroll to the row above it
			list.setSelection(position - 1);
			layout(list);
		}
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("no row at " + position, v);
		return v;
	}

	/** Taps a row as a finger does. */
	static void tapRow(AdapterView<?> list, int position) {
		View v = row(list, position);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view of a row (a follow button, an avatar). */
	static void tapIn(AdapterView<?> list, int position, int id) {
		row(list, position).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list position of the first row whose data shows this text (its toString or name). */
	static int positionOf(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null && item.toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Rows of data in the list (what its adapter holds, without header and footer rows). */
	static int rows(AdapterView<?> list) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				n++;
			}
		}
		return n;
	}

	/** A finger drag from fromY to toY on this view, then lifted. */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		float step = (toY - fromY) / 4;
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + step * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the grid in its pull container to its end and pulls up past it (load more). */
	static void pullUp(AdapterView<?> grid) {
		View container = (View) grid.getParent();
		grid.setSelection(grid.getCount() - 1);
		layout(container);
		drag(container, container.getHeight() - 20, container.getHeight() / 3f);
	}

	/** Pulls up page after page until the grid holds all of the total rows. */
	static void pullToTheEnd(AdapterView<?> grid, int total) {
		while (rows(grid) < total) {
			int before = rows(grid);
			pullUp(grid);
			waitUntil("the next page", () -> rows(grid) > before);
		}
		assertEquals(total, rows(grid));
	}

	/** Scrolls the grid in its pull container to its top and pulls down (refresh). */
	static void pullDown(AdapterView<?> grid) {
		View container = (View) grid.getParent();
		grid.setSelection(0);
		layout(container);
		drag(container, 20, container.getHeight() * 2 / 3f);
	}

	/** Logs out as the settings screen does (the stored login is replaced by an empty one). */
	static void logout() {
		try {
			UserInfo.getInstance().exit(RuntimeEnvironment.getApplication());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The record count the stand-in gives for this "ac" list call (with these ad pairs). */
	static int recordcount(String ac, String... more) {
		String ad = "\"pageno\":\"1\",\"pagesize\":\"1\"";
		for (int i = 0; i < more.length; i += 2) {
			ad += ",\"" + more[i] + "\":\"" + more[i + 1] + "\"";
		}
		String reply = post("http://api.service.example/api", "{\"ac\":\"" + ac + "\",\"ad\":{" + ad + "}}");
		return Integer.parseInt(JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("ad")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("recordcount").getAsString());
	}

	/** The list's own footer row ("点击加载更多", "没有更多了"). */
	static TextView footer(ListView list) {
		return (TextView) ((ViewGroup) row(list, list.getCount() - 1)).getChildAt(0);
	}

	/** Taps the list's footer to load the next page. */
	static void loadMore(ListView list) {
		footer(list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A call to the stand-in as the app of the user with this phone makes it (setting up his data). */
	static JsonObject postAs(String phone, String url, String json) {
		return JsonParser.parseString(post(url, json, phone)).getAsJsonObject();
	}

	/** The umallid (his chat id) that the master grid gives for the master with this name. */
	static String masterId(String name) {
		String reply = post("http://api.service.example/api", "{\"ac\":\"V001C\",\"ad\":{\"serch\":\"" + name + "\"}}");
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("ad").getAsJsonArray("data").get(0)
				.getAsJsonObject().getAsJsonArray("td").get(0).getAsJsonObject().get("umallid").getAsString();
	}

	/** The guide list's row (uid, guide_id, price) for the guide with this name. */
	static JsonObject guide(String name) {
		String reply = post("http://api.example/api?m=Api&c=Guides&a=guide_list", "{\"keyword\":\"" + name + "\"}");
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("ad").getAsJsonArray("guide_list").get(0)
				.getAsJsonObject();
	}

	/** The guide page's data (place_list, pics, comments) that the stand-in gives for this guide. */
	static JsonObject guideContent(String guideId) {
		String reply = post("http://api.example/api?m=Api&c=Guides&a=guide_content", "{\"guide_id\":\"" + guideId + "\"}");
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("ad");
	}
}
