/*
 * Tests for the Travels tab of MainActivity, driven through the TravelsCase helpers. The helpers
 * tap views, wait for rows and read their texts, and they post notes to the backend as other
 * users. One test checks that each page button selects the pager page of its kind. One follows a
 * freshly published note through liking, following and loading a second page. A visitor's taps are
 * checked to lead to login. The destination is picked on the map screen, and its result is handed
 * back to relabel the tab.
 */
package com.belronia.app.android.travels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.fragment.UD001TravelsFragment;

import org.junit.Test;


/**
 * The Travels tab: its five pages, each listing its kind, with likes, follows and paging; its
 * destination, picked on the map.
 */
public class TravelsTabTest extends TravelsCase {

	/**
	 * TABS and KINDS are parallel arrays: the button at index i must select pager item i, whose
	 * rows all carry the label KINDS[i]. A new page needs an entry in both arrays at the same
	 * position.
	 */
	private static final int[] TABS = {R.id.travelsFrameLayout, R.id.questionAndAnswerFrameLayout, R.id.partnerFrameLayout,
			R.id.jinSoilFrameLayout, R.id.solitaireFrameLayout};
	private static final String[] KINDS = {"猫印", "问答", "旅伴", "锦囊", "接龙"};

	@Test
	public void eachTabButtonOpensThePageOfItsKind() {
		UD001TravelsFragment tab = travelsTab(launch(MainActivity.class));
		for (int i = 0; i < TABS.length; i++) {
			tab.getView().findViewById(TABS[i]).performClick();
			settle();
			// This fails first if a button selects the wrong page, so the lookup below can trust
			// the current item.
			assertEquals(KINDS[i], i, pager(tab).getCurrentItem());
			ListView list = page(tab, pager(tab).getCurrentItem());
			// Without this wait an empty page would pass the loop below without checking anything.
			// rows() keeps only children with a typeMark, so the footer is never compared.
			waitUntil(KINDS[i] + " rows", () -> !rows(list).isEmpty());
			for (View row : rows(list)) {
				assertEquals(KINDS[i], text(row, R.id.typeMark));
			}
		}
	}

	@Test
	public void likeFollowAndLoadTheNextPage() {
		// The note and the user who likes it are separate registrations. publishAs appends the
		// author's phone to the content, so row() finds exactly this note among others.
		String author = register(newPhone(), SEED_PASSWORD);
		String note = publishAs(author, "1", "断桥残雪" + author, "浙江杭州");
		String phone = register(newPhone(), SEED_PASSWORD);
		ListView notes = page(travelsTab(login(phone, SEED_PASSWORD)), 0);
		View row = row(notes, note);
		assertEquals("0", text(row, R.id.mZanNum));

		row.findViewById(R.id.mZanNum).performClick();
		waitForToast("操作成功。");
		// The row is looked up again rather than reused, so the assertion reads whichever child
		// shows the note after the list updates.
		assertEquals("1", text(row(notes, note), R.id.mZanNum));
		row(notes, note).findViewById(R.id.mZanNum).performClick();
		// A second tap takes the like back. No toast is asserted here, so the test waits for the
		// count to return to 0.
		waitUntil("the like taken back", () -> text(row(notes, note), R.id.mZanNum).equals("0"));

		row(notes, note).findViewById(R.id.mFollowReport).performClick();
		// The popup's follow button reads "关注" before following and "取消关注" after, which shows the
		// follow was stored.
		assertEquals("关注", popupText(R.id.optionFollowBtn));
		clickInPopup(R.id.optionFollowBtn);
		waitForToast("操作成功。");
		row(notes, note).findViewById(R.id.mFollowReport).performClick();
		assertEquals("取消关注", popupText(R.id.optionFollowBtn));

		// shown is copied into a local so the lambda below can capture it. The first page is
		// expected to hold 10 rows, and the footer text loads more.
		int shown = rows(notes).size();
		assertEquals(10, shown);
		clickText(notes, "点击加载更多");
		waitUntil("the second page", () -> rows(notes).size() > shown);
	}

	@Test
	public void followingAnAuthorOrOpeningCommentsNeedsLogin() {
		// MainActivity is launched without login. Following and opening a note's comments must
		// each show the toast and start LoginActivity.
		MainActivity main = launch(MainActivity.class);
		ListView notes = page(travelsTab(main), 0);
		waitUntil("the notes", () -> !rows(notes).isEmpty());
		View row = rows(notes).get(0);
		row.findViewById(R.id.mFollowReport).performClick();
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
		row.findViewById(R.id.mContent).performClick();
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}

	@Test
	public void aDestinationPickedOnTheMapRelabelsTheTab() {
		MainActivity main = launch(MainActivity.class);
		UD001TravelsFragment tab = travelsTab(main);
		tab.getView().findViewById(R.id.selectLocationTV).performClick();
		Intent asked = nextIntent(main);
		// asked is kept because handBack must pass the same intent back to main along with the
		// map's result.
		VD002_1_GEOMapActivity map = start(asked, VD002_1_GEOMapActivity.class);
		waitUntil("the city of the fix", () -> "杭州市".equals(text(map.getWindow().getDecorView(), R.id.searchET)));
		// 用户把地图拖到西安
		((MapView) map.findViewById(R.id.mMapView)).getMap().animateCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(34.26, 108.95), 6, 0, 0)));
		// The camera moves to latitude 34.26, longitude 108.95 at zoom 6. The search field should
		// then name the city under the marker.
		waitUntil("the city under the marker", () -> "西安市".equals(text(map.getWindow().getDecorView(), R.id.searchET)));
		click(map, R.id.suerBtn);
		// handBack waits for the map to finish, then delivers its result code and intent to main,
		// which relabels the tab.
		handBack(main, asked, map);
		assertEquals("西安市", text(tab.getView(), R.id.selectLocationTV));
	}

	@Test
	public void withoutAFixTheMapStartsAtBeijing() {
		MainActivity main = launch(MainActivity.class);
		UD001TravelsFragment tab = travelsTab(main);
		// The property is set before the tap, so it is already in place when the map screen is
		// created. The finally block clears it so later tests in the same JVM run without it.
		System.setProperty("amap.location.errorCode", "12");
		try {
			tab.getView().findViewById(R.id.selectLocationTV).performClick();
			Intent asked = nextIntent(main);
			VD002_1_GEOMapActivity map = start(asked, VD002_1_GEOMapActivity.class);
			waitUntil("Beijing", () -> "北京市".equals(text(map.getWindow().getDecorView(), R.id.searchET)));
			click(map, R.id.suerBtn);
			// The latitude extra defaults to 0 when missing, so a map that returns no result fails
			// here. The 1e-6 tolerance allows for double rounding.
			assertEquals(39.915168, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-6);
		} finally {
			System.clearProperty("amap.location.errorCode");
		}
	}
}
