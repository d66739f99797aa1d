/*
 * Walks three ways into places: the theme-tour grid, which pages by scrolling and has a rotating
 * banner; keyword search with its result list; and a category list narrowed by kind, price and
 * date. Lists are read through PlacesCase.rows, which joins each data row's texts with " | ". Taps
 * go through performItemClick or tapRow, so the app's item listener receives the same positions a
 * user would produce. Screens opened for a result hand it back through returnTo.
 */
package com.belronia.app.android.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.CalendarActivity;
import com.belronia.app.android.activity.home.RecommendThemeTourismActivity;
import com.belronia.app.android.activity.home.SearchConditionActivity;
import com.belronia.app.android.activity.home.SearchResultActivity;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;
import com.belronia.app.android.activity.home.TypeListActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * Browsing places: the recommended theme tours, search by keyword, a category with its filters.
 */
public class BrowseTest extends PlacesCase {

	@Test
	public void themeToursToTheLastPage() {
		RecommendThemeTourismActivity themes = launch(RecommendThemeTourismActivity.class);
		GridView grid = (GridView) themes.findViewById(R.id.mGridView);
		// The grid loads 10 items first. Scrolling the ScrollView by its content's height reaches
		// the bottom, which must load the last page, for 13 items in all.
		waitUntil("the first page", () -> rows(grid).size() == 10);
		ScrollView scroll = (ScrollView) themes.findViewById(R.id.mScrollView);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		waitUntil("the last page", () -> rows(grid).size() == 13);
		assertEquals("北京郊野徒步第1站 | ¥119 | 地址：北京西直门", rows(grid).get(12));
		// Position 12, the last item, must start a detail for place id 4.
		grid.performItemClick(null, 12, 12);
		assertEquals("4", nextIntent(themes).getStringExtra("place_id"));

		// the three recommended places take turns in the banner, from the first, across its wrap
		ViewPager banner = (ViewPager) themes.findViewById(R.id.bannerViewPager);
		// The banner need not start at position 0, so only the position modulo 3 is compared.
		assertEquals(0, banner.getCurrentItem() % 3);
		for (int step = 1; step <= 50; step++) {
			// Each 4 seconds of main-looper time must advance the banner by one place. Over 50
			// steps it wraps many times, and step n must show place n mod 3; for example, step 4
			// shows place 1.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals("step " + step, step % 3, banner.getCurrentItem() % 3);
		}
	}

	@Test
	public void searchByKeyword() {
		SearchConditionActivity search = launch(SearchConditionActivity.class);
		GridView recommended = (GridView) search.findViewById(R.id.conditionGridView);
		// The condition screen shows 3 recommended places before any search.
		waitUntil("the recommended places", () -> rows(recommended).size() == 3);
		type(search, R.id.conditionEt, "丽江");
		click(search, R.id.searchBtn);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		ListView list = (ListView) result.findViewById(R.id.searchResultList);
		waitUntil("the results", () -> rows(list).size() == 2);
		assertEquals("[丽江古城人文摄影 | 发起人：苏晴 | 发起时间：2024-03-05, 玉龙雪山徒步两日 | 发起人：苏晴 | 发起时间：2024-03-01]",
				rows(list).toString());
		// the last result opens its place
		tapRow(list, 2);
		// Position 2 is the second result because the header row occupies 0. That result is
		// 玉龙雪山徒步两日, so the intent carries SNOW_MOUNTAIN.
		Intent open = nextIntent(result);
		assertEquals(SightSpotDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(SNOW_MOUNTAIN, open.getStringExtra("place_id"));
	}

	@Test
	public void searchChecks() {
		SearchConditionActivity search = launch(SearchConditionActivity.class);
		// An empty keyword is refused with a toast and starts no activity.
		click(search, R.id.searchBtn);
		assertEquals("请输入关键字。", toast());
		assertNull(shadowOf(search).peekNextStartedActivity());

		Intent intent = new Intent();
		intent.putExtra("condition", "温泉");
		SearchResultActivity result = launch(SearchResultActivity.class, intent);
		ListView list = (ListView) result.findViewById(R.id.searchResultList);
		// With one result, positions 0 and 2 are the header and footer, and tapping them must
		// start nothing.
		waitUntil("the result", () -> rows(list).size() == 1);
		// the header and footer rows open nothing
		tapRow(list, 0);
		tapRow(list, 2);
		assertNull(shadowOf(result).peekNextStartedActivity());
		EditText keyword = (EditText) result.findViewById(R.id.searckEt);
		keyword.setText(" ");
		// A blank keyword sent from the soft keyboard is refused just as on the condition screen.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("请输入关键字。", toast());
		keyword.setText("古城");
		// a hardware Enter sends key down and key up, and searches once
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitUntil("the new results", () -> rows(list).toString().contains("玉龙雪山徒步两日"));
		// settle() lets any second search triggered by the key-up finish before counting, so a
		// duplicate search would show as two matching rows.
		settle();
		assertEquals(1, rows(list).stream().filter(r -> r.startsWith("玉龙雪山徒步两日")).count());

		// with no keyword every place is found, a page at a time; a new keyword while the next page
		// is still loading shows the new results alone
		SearchResultActivity all = launch(SearchResultActivity.class);
		ListView allList = (ListView) all.findViewById(R.id.searchResultList);
		waitUntil("the first page", () -> rows(allList).size() == 10);
		// The footer is the adapter's last position. Clicking its first child asks for the next
		// page, and the new keyword is sent while that page is still loading.
		View footer = allList.getAdapter().getView(allList.getCount() - 1, null, allList);
		((ViewGroup) footer).getChildAt(0).performClick();
		EditText allKeyword = (EditText) all.findViewById(R.id.searckEt);
		allKeyword.setText("丽江");
		allKeyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitUntil("the new results", () -> rows(allList).toString().contains("丽江古城人文摄影"));
		settle();
		// Only the 2 丽江 results remain, so the late page of all places was not appended to them.
		assertEquals(2, rows(allList).size());
	}

	@Test
	public void categoryWithFiltersAndADate() {
		Intent intent = new Intent();
		intent.putExtra("titleName", "户外");
		// The titleName and type extras select the 户外 category; type is passed as a string.
		intent.putExtra("type", "1");
		TypeListActivity types = launch(TypeListActivity.class, intent);
		ListView list = (ListView) types.findViewById(R.id.myListView);
		waitUntil("the places", () -> rows(list).size() == 10);
		assertTrue(screenText(types).startsWith("户外"));
		click(types, R.id.typeFiltrate);
		GridView kinds = (GridView) types.findViewById(R.id.typeGirdView);
		waitUntil("the kinds", () -> rows(kinds).size() == 4);
		assertEquals("[全部, 徒步, 登山, 露营]", rows(kinds).toString());
		// Kind position 1 is 徒步 in [全部, 徒步, 登山, 露营]. settle() applies it before a price is picked.
		kinds.performItemClick(null, 1, 1);
		settle();
		GridView prices = (GridView) types.findViewById(R.id.priceGirdView);
		// Price position 1 is the 100-300元 band. Together with 徒步 it narrows the list to 9 北京郊野徒步
		// rows, and price position 0 brings back 10.
		prices.performItemClick(null, 1, 1);
		waitUntil("the walks of 100-300元", () -> rows(list).size() == 9);
		for (String row : rows(list)) {
			assertTrue(row, row.startsWith("北京郊野徒步第"));
		}
		prices.performItemClick(null, 0, 0);
		waitUntil("the walks of any price", () -> rows(list).size() == 10);

		click(types, R.id.dateLayout);
		CalendarActivity calendar = next(types, CalendarActivity.class);
		((DatePicker) calendar.findViewById(R.id.calendarDatePicker)).updateDate(2030, 4, 1);
		click(calendar, R.id.text_right);
		// The calendar finishes with its result, which returnTo hands to the category list so it
		// reloads for that day.
		returnTo(types, calendar);
		waitUntil("the walk of that day", () -> rows(list).size() == 1);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("玉龙雪山徒步两日 | 苏晴 | 26 | 丽江徒步部落 | 2030-05-01--2030-05-02"));
	}
}
