/*
 * Drives the Route tab of MainActivity and the route web page. routes opens the tab and waits for
 * its first page. routePage launches a route page directly with the extras the tab sends, so the
 * collected state can be set through st_praise. The collect icon is compared by the drawable
 * resource it came from, and links are fed straight to the page's WebViewClient to check which
 * screen they start.
 */
package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.RouteWebViewActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.ranking.UB001SearchRouteActivity;
import com.belronia.app.android.beans.RouteBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UB001RouteFragment;
import com.belronia.app.android.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The Route tab: browse routes page by page, switch the route type, search routes, and a route
 * page (collect, share, its IM links).
 */
public class RouteTabTest extends MastersCase {

	private static GridView routes(MainActivity main) {
		// The second bottom button shows the Route tab.
		click(main, R.id.linear_button2);
		GridView grid = (GridView) page(main, UB001RouteFragment.class).getView().findViewById(R.id.mGridView);
		waitUntil("routes", () -> rows(grid) > 0);
		return grid;
	}

	private static int icon(RouteWebViewActivity page) {
		// Resource id that the collect icon's drawable was created from.
		return shadowOf(((ImageView) page.findViewById(R.id.collectionBtn)).getDrawable()).getCreatedFromResId();
	}

	/** A route page opened as the Route tab opens it. */
	private static RouteWebViewActivity routePage(String stPraise) {
		Intent intent = new Intent();
		intent.putExtra("webViewTitle", "丽江—泸沽湖经典五日");
		intent.putExtra("webViewUrl", "http://app.example/r/route.html?routid=R1");
		intent.putExtra("routid", "R1");
		// The page reads st_praise as bits; the bit test below shows that 32 marks the route as
		// collected.
		intent.putExtra("st_praise", stPraise);
		intent.putExtra("position", 2);
		return launch(RouteWebViewActivity.class, intent);
	}

	@Test
	public void browseRoutesToTheLastPageThenCollectAndShareOne() {
		// Counts routes of routype 1, the type that pullToTheEnd expects the grid to reach.
		int total = recordcount("R001C", "routype", "1");
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		GridView grid = routes(main);
		// The route grid's pages hold 30 routes.
		assertEquals(30, rows(grid));
		pullToTheEnd(grid, total);

		tapRow(grid, positionOf(grid, "丽江—泸沽湖经典五日"));
		Intent open = nextIntent(main);
		// The started intent is launched by hand to get the route page.
		RouteWebViewActivity page = launch(RouteWebViewActivity.class, open);
		// The web view loads the webViewUrl extra.
		assertEquals("http://app.example/r/route.html?routid=R1", shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
		assertEquals(R.drawable.collection_icon, icon(page));
		click(page, R.id.collectionLayout);
		waitUntil("collected", () -> icon(page) == R.drawable.frovite_act);

		click(page, R.id.shareBtn);
		ShareDialog share = (ShareDialog) page.getSupportFragmentManager().findFragmentByTag("ShareDialog");
		// The share URL is the route URL with &up= appended, then the user's hx id and VB002, so
		// routid=R1 becomes routid=R1&up= followed by the id and VB002.
		assertEquals(open.getStringExtra("webViewUrl") + "&up=" + UserInfo.getInstance().getHx_user() + "VB002", share.getShareUrl());
		share.getView().findViewById(R.id.btn_weixin).performClick();
		waitForToast("分享成功");

		// back on the grid the route is known as collected
		click(page, R.id.left_img);
		// The page's result is handed back to MainActivity for the same request, which lets the
		// grid mark the route as collected.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		tapRow(grid, positionOf(grid, "丽江—泸沽湖经典五日"));
		// Opened again from the grid, the route starts with the collected icon.
		assertEquals(R.drawable.frovite_act, icon(launch(RouteWebViewActivity.class, nextIntent(main))));
	}

	@Test
	public void onlyBitFiveOfStPraiseMeansCollected() {
		login(register(newPhone(), "123456"), "123456");
		// 1: the author is followed, the route is not collected
		RouteWebViewActivity page = routePage("1");
		assertEquals(R.drawable.collection_icon, icon(page));
		click(page, R.id.collectionLayout);
		waitUntil("collected", () -> icon(page) == R.drawable.frovite_act);
		click(page, R.id.left_img);
		// Collecting from st_praise 1 returns 33: bit five (32) is added and the follow bit is
		// kept, 1 + 32 = 33.
		assertEquals("33", shadowOf(page).getResultIntent().getStringExtra("st_praise"));

		RouteWebViewActivity collected = routePage("33");
		// 33 has bit five set, so this page opens collected and uncollecting clears the icon.
		assertEquals(R.drawable.frovite_act, icon(collected));
		click(collected, R.id.collectionLayout);
		waitUntil("not collected", () -> icon(collected) == R.drawable.collection_icon);
	}

	@Test
	public void anImLinkOpensAChatWhenLoggedIn() {
		String link = "iyoumao://type=IM&userid=U1&nickname=%E6%9E%97%E5%B0%8F%E6%BA%AA&photo=http://app.example/img/e8a87c.png";
		login(register(newPhone(), "123456"), "123456");
		RouteWebViewActivity page = routePage("0");
		WebView web = (WebView) page.findViewById(R.id.mWebView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A true return means the web view does not load the link itself; a chat is started
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		Intent chat = nextIntent(page);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("U1", chat.getStringExtra("userId"));
		assertEquals("林小溪", chat.getStringExtra("hisName"));
		// chatType 1 is sent with the user id and nickname taken from the link.
		assertEquals(1, chat.getIntExtra("chatType", 0));

		logout();
		// Logged out, the link is still consumed but leads to the login screen.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent(page).getComponent().getClassName());
	}

	@Test
	public void searchRoutesAndOpenOne() {
		MainActivity main = launch(MainActivity.class);
		routes(main);
		page(main, UB001RouteFragment.class).getView().findViewById(R.id.searchBtn).performClick();
		UB001SearchRouteActivity search = next(main, UB001SearchRouteActivity.class);
		ListView list = (ListView) search.findViewById(R.id.mListView);
		waitUntil("all routes", () -> rows(list) > 1);
		// searched while the next page of all routes is still loading: the matches alone show
		footer(list).performClick();
		type(search, R.id.searchBtn, "泸沽湖");
		((EditText) search.findViewById(R.id.searchBtn)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		// The wait also requires that every listed title matches; settle and the recheck then
		// ensure that a late page of all routes does not mix back in.
		waitUntil("the matches", () -> rows(list) >= 1 && onlyMatches(list, "泸沽湖"));
		settle();
		assertTrue(onlyMatches(list, "泸沽湖"));
		tapRow(list, 1);
		// the search passes no st_praise: the page opens as not collected and loads the route
		RouteWebViewActivity page = next(search, RouteWebViewActivity.class);
		// The page loads the route's own URL from the list item.
		assertEquals(((RouteBean) list.getItemAtPosition(1)).getRouturl(),
				shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
		assertEquals(R.drawable.collection_icon, icon(page));
	}

	private static boolean onlyMatches(ListView list, String word) {
		// True when each non-null item's title contains the word; header and footer rows give null
		// and are skipped, and a list with no items yields true.
		for (int i = 0; i < list.getCount(); i++) {
			Object route = list.getItemAtPosition(i);
			if (route != null && !((RouteBean) route).getTitle().contains(word)) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void theTypeSwitchShowsTheAARoutes() {
		MainActivity main = launch(MainActivity.class);
		GridView grid = routes(main);
		// This layout opens the type popup.
		click(main, R.id.switchRouteLayout);
		// The popup is the latest one Robolectric recorded for the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.aaRouteBtn).performClick();
		int aa = recordcount("R001C", "routype", "2");
		// The grid must hold exactly the routype 2 count, and each item must have type 2.
		waitUntil("the AA routes", () -> rows(grid) == aa);
		for (int i = 0; i < grid.getCount(); i++) {
			Object route = grid.getItemAtPosition(i);
			if (route != null) {
				assertEquals("2", ((RouteBean) route).getType_rout());
			}
		}
	}
}
