/*
 * Exercises the Master tab of MainActivity: browsing and following masters, paging the grid,
 * searching, the button that depends on the user's level, and the destination picker. grid opens
 * the tab and waits for the first page of masters. Expected totals come from recordcount, which
 * asks the same API for a one-row page and reads its recordcount, so the paging checks follow the
 * server's data. pick runs the map picker as a separate activity, then hands its result back to
 * MainActivity by hand so the tabs see the pick.
 */
package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.activity.my.VV011_ApplyMasterActivity;
import com.belronia.app.android.activity.ranking.UC001SearchMasterActivity;
import com.belronia.app.android.activity.ranking.VV001MasterDetailActivity;
import com.belronia.app.android.activity.tribe.CreateTribeFirst;
import com.belronia.app.android.beans.UC001MasterGridItemBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UB001RouteFragment;
import com.belronia.app.android.fragment.UC001MasterFragment;
import com.belronia.app.android.fragment.UC001MasterGridFragment;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;

/**
 * The Master tab's master page: browse, follow and open masters, search them, the apply or create
 * button by the user's level, and the destination picker that reloads the tabs, nearest first.
 */
public class MasterTabTest extends MastersCase {

	private static GridView grid(MainActivity main) {
		// The third bottom button shows the Master tab.
		click(main, R.id.linear_button3);
		GridView grid = (GridView) page(main, UC001MasterGridFragment.class).getView().findViewById(R.id.mGridView);
		// The adapter is checked for null first, because the grid has none until the first page
		// arrives.
		waitUntil("masters", () -> grid.getAdapter() != null && grid.getCount() > 0);
		return grid;
	}

	private static String followLabel(GridView grid, int position) {
		return ((TextView) row(grid, position).findViewById(R.id.followBtn)).getText().toString();
	}

	@Test
	public void followAMasterAndOpenHisProfile() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		GridView grid = grid(main);
		// The position is found by text in each item's toString, so it does not depend on the
		// order the server returns.
		int zhou = positionOf(grid, "周远山");
		assertEquals("关注", followLabel(grid, zhou));

		// The tap hits the follow button inside the cell; success shows 操作成功。 and flips the label
		// to 取消关注 (unfollow).
		tapIn(grid, zhou, R.id.followBtn);
		waitForToast("操作成功。");
		assertEquals("取消关注", followLabel(grid, zhou));
		// the follow is the server's: a pull to refresh reads it back
		pullDown(grid);
		// After the refresh the position is looked up again, because the reloaded grid may order
		// its cells differently.
		waitUntil("refresh", () -> rows(grid) > 0 && "取消关注".equals(followLabel(grid, positionOf(grid, "周远山"))));

		tapIn(grid, positionOf(grid, "周远山"), R.id.userAvatar);
		Intent profile = nextIntent(main);
		assertEquals(VV001MasterDetailActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries the master's umallid, taken from the grid item.
		assertEquals(((UC001MasterGridItemBean) grid.getItemAtPosition(
				positionOf(grid, "周远山"))).getUmallid(), profile.getStringExtra("umallid"));
	}

	@Test
	public void theGridLoadsPagesOfFifteenUntilTheLastOne() {
		// The total is read first so paging can be checked: 37 masters arrive as pages of 15, 15
		// and 7.
		int masters = recordcount("V001C");
		GridView grid = grid(launch(MainActivity.class));
		// The first page holds 15 cells, which requires at least 15 masters.
		assertEquals(15, rows(grid));
		// Each pull must add rows before the next one; a pull that adds none makes the wait time
		// out.
		pullToTheEnd(grid, masters);
		// past the last page a pull asks for nothing more
		pullUp(grid);
		settle();
		// The extra pull past the end leaves the count at the total.
		assertEquals(masters, rows(grid));
	}

	@Test
	public void loggedOutAFollowAsksToLogInFirst() {
		// The login is cleared before launch, so the tab starts with no user.
		logout();
		MainActivity main = launch(MainActivity.class);
		GridView grid = grid(main);
		tapIn(grid, 0, R.id.followBtn);
		assertEquals("请先登录", toast());
		// Besides the toast, the login screen is started.
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}

	@Test
	public void searchMastersByName() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		grid(main);
		// The search button belongs to the parent master fragment, not to the grid fragment.
		page(main, UC001MasterFragment.class).getView().findViewById(R.id.searchBtn).performClick();
		UC001SearchMasterActivity search = next(main, UC001SearchMasterActivity.class);
		ListView list = (ListView) search.findViewById(R.id.mListView);
		waitUntil("all masters", () -> rows(list) > 1);

		// searched while a pull to refresh of all masters is still loading: the match alone shows
		layout(list);
		drag(list, 20, list.getHeight() * 2 / 3f);
		// The search box's id is searchBtn; sending the IME action starts the search.
		type(search, R.id.searchBtn, "周远");
		((EditText) search.findViewById(R.id.searchBtn)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitUntil("the one match", () -> rows(list) == 1);
		settle();
		// The count is checked again after settle, so a late refresh reply must not bring the full
		// list back.
		assertEquals(1, rows(list));
		tapIn(list, 1, R.id.followBtn);
		waitForToast("操作成功。");
		assertEquals("取消关注", ((TextView) row(list, 1).findViewById(R.id.followBtn)).getText().toString());
		// Tapping the row opens the master's profile.
		tapRow(list, 1);
		assertEquals(VV001MasterDetailActivity.class.getName(), nextIntent(search).getComponent().getClassName());

		// clearing the text brings the whole list back
		type(search, R.id.searchBtn, "");
		waitUntil("all masters again", () -> rows(list) > 1);
	}

	@Test
	public void theApplyOrCreateButtonFollowsTheUsersLevel() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		click(main, R.id.linear_button3);
		TextView button = (TextView) main.findViewById(R.id.createTribeTV);
		// A fresh account reads 申请达人 (apply to be a master) once its level arrives from the
		// profile.
		waitUntil("the level from the profile", () -> "申请达人".equals(button.getText().toString()));
		// In that state the frame starts the application screen.
		click(main, R.id.createTribeFrameLayout);
		assertEquals(VV011_ApplyMasterActivity.class.getName(), nextIntent(main).getComponent().getClassName());
		// selectTribeBtn switches the label to 创建部落 (create tribe), which a non-master is refused
		// with a toast.
		click(main, R.id.selectTribeBtn);
		assertEquals("创建部落", button.getText().toString());
		click(main, R.id.createTribeFrameLayout);
		assertEquals("请先申请为达人。", toast());

		// a master (level 2) has no apply button and may create a tribe
		main.finish();
		// The first MainActivity is finished before the seeded master's login starts another one.
		main = login("13800010001", SEED_PASSWORD);
		click(main, R.id.linear_button3);
		View frame = main.findViewById(R.id.createTribeFrameLayout);
		// The master's level makes the frame INVISIBLE, and that state is the sign that the
		// profile has loaded.
		waitUntil("the level from the profile", () -> frame.getVisibility() == View.INVISIBLE);
		click(main, R.id.selectTribeBtn);
		click(main, R.id.createTribeFrameLayout);
		// For the master, the same frame starts tribe creation.
		assertEquals(CreateTribeFirst.class.getName(), nextIntent(main).getComponent().getClassName());
	}

	@Test
	public void aPickedDestinationReloadsTheTabsFromTheirFirstPage() {
		MainActivity main = launch(MainActivity.class);
		GridView grid = grid(main);
		pullUp(grid);
		// Paging past 15 first means the reload shows up as a return to exactly 15 rows.
		waitUntil("the second page", () -> rows(grid) > 15);

		UC001MasterFragment tab = pick(main, 30.65, 104.07, "成都市");

		assertEquals("成都市", ((TextView) tab.getView().findViewById(R.id.selectLocationTV)).getText().toString());
		// The picked city shows on both the Master and Route tabs.
		assertEquals("成都市", ((TextView) page(main, UB001RouteFragment.class).getView()
				.findViewById(R.id.selectLocationTV)).getText().toString());
		waitUntil("the first page again", () -> rows(grid) == 15);
		// The latitude is stored as a string and compared within 0.001, so 30.6504 passes.
		assertEquals(30.65, Double.parseDouble(UserInfo.getInstance().getSelectLa()), 0.001);
	}

	@Test
	public void theMastersNearestThePickedDestinationComeFirst() {
		MainActivity main = launch(MainActivity.class);
		GridView grid = grid(main);
		pick(main, 39.90, 116.40, "北京市");
		// Each pick reorders the grid: the first cell follows the picked point, nearest first.
		waitUntil("Beijing's masters first", () -> firstName(grid).startsWith("旅行达人"));
		pick(main, 26.87, 100.23, "丽江市");
		waitUntil("Lijiang's master first", () -> "林小溪".equals(firstName(grid)));
	}

	private static String firstName(GridView grid) {
		return ((TextView) row(grid, 0).findViewById(R.id.userNickName)).getText().toString();
	}

	/** On the Master tab the user opens the map picker, pans it to this point (city) and takes it. */
	private static UC001MasterFragment pick(MainActivity main, double latitude, double longitude, String city) {
		UC001MasterFragment tab = page(main, UC001MasterFragment.class);
		// The tab's location label starts the picker; that intent is captured and launched by
		// hand.
		tab.getView().findViewById(R.id.selectLocationTV).performClick();
		Intent pick = nextIntent(main);
		VD002_1_GEOMapActivity picker = launch(VD002_1_GEOMapActivity.class, pick);
		EditText name = (EditText) picker.findViewById(R.id.searchET);
		// The wait lets the picker fill the search field from its first lookup before the camera
		// moves.
		waitUntil("the place found", () -> name.getText().length() > 0);
		((MapView) picker.findViewById(R.id.mMapView)).getMap().animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 6, 0, 0)));
		// Zoom 6 with no tilt or bearing; the search field must then name the expected city.
		waitUntil(city, () -> city.equals(name.getText().toString()));
		// suerBtn confirms the pick and sets the picker's result intent.
		click(picker, R.id.suerBtn);
		// The result is delivered to MainActivity for the original request intent; without this
		// the tab never learns of the pick.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		return tab;
	}
}
