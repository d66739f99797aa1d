/*
 * Sends requests of both styles through the app's providers and checks how each reply reaches its
 * listener: success with parsed beans, an error shown by the screen, and a request that needs a
 * login. The Recorder listener keys each report by action name, so a test can run two actions at
 * once and wait until both have finished.
 */
package com.belronia.app.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.FindPasswordActivity;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.RouteWebViewActivity;
import com.belronia.app.android.beans.RouteBaseBean;
import com.belronia.app.android.beans.SearchConditionGridBaseBean;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.belronia.app.android.requestporvider.RoutePorvider;
import com.belronia.app.android.requestporvider.SearchPorvider;
import com.pami.listener.HttpActionListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The two request styles of the app (the "ac" calls and the m/c/a calls) through its own
 * HttpJsonProvider and providers, against the backend stand-in.
 */
public class BackendTransportTest extends AppTestCase {

	/** Keeps what each action reported. */
	static class Recorder implements HttpActionListener {
		/**
		 * A later report for the same action replaces the earlier one, so each map holds at most
		 * one entry per action name.
		 */
		final Map<String, Object> success = new ConcurrentHashMap<String, Object>();
		final Map<String, Object> error = new ConcurrentHashMap<String, Object>();
		final Map<String, Boolean> finish = new ConcurrentHashMap<String, Boolean>();

		public void handleActionStart(String a, Object o) {
		}

		public void handleActionSuccess(String a, Object o) {
			success.put(a, o);
		}

		public void handleActionError(String a, Object o) {
			error.put(a, o);
		}

		public void handleActionFinish(String a, Object o) {
			// Only the fact that the action ended is kept, so finish.size() counts distinct
			// finished actions.
			finish.put(a, true);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anAcCallAndAnMcaCallReachSuccessWithParsedBeans() throws Exception {
		Recorder r = new Recorder();
		ArrayMap<String, Object> routes = new ArrayMap<String, Object>();
		routes.put("pageno", "1");
		routes.put("pagesize", "10");
		new RoutePorvider(RuntimeEnvironment.getApplication(), r).queryRoutes("routes", routes);
		ArrayMap<String, Object> places = new ArrayMap<String, Object>();
		places.put("page", 1);
		new SearchPorvider(RuntimeEnvironment.getApplication(), r).searRecomPlaces("places", places);
		// The two action names are routes and places, so a size of 2 means both replies have
		// ended.
		waitUntil("both replies", () -> r.finish.size() == 2);

		List<RouteBaseBean> routeData = (List<RouteBaseBean>) r.success.get("routes");
		assertFalse(routeData.get(0).getTd().isEmpty());
		SearchConditionGridBaseBean placeData = (SearchConditionGridBaseBean) r.success.get("places");
		assertFalse(placeData.getPlace_list().isEmpty());
		// The total place count can be no smaller than the page of places returned.
		assertTrue(placeData.getPlace_all_count() >= placeData.getPlace_list().size());
		assertTrue(r.error.isEmpty());
	}

	@Test
	public void anErrorReplyReachesTheScreenWhichShowsItsInfo() throws Exception {
		FindPasswordActivity screen = launch(FindPasswordActivity.class);
		// The screen is both context and listener, so the error reply reaches its own handler,
		// which must show the server's message; the expected message says the phone is not
		// registered.
		new InitDataPorvider(screen, screen).findPassword("findPassword", newPhone(), "0000", "abcdef");
		waitForToast("该手机号未注册");
	}

	@Test
	public void aCallThatNeedsALoginOpensTheLoginScreen() {
		Intent intent = new Intent();
		intent.putExtra("webViewTitle", "丽江五日游");
		intent.putExtra("webViewUrl", "http://app.example/r/route.html?id=1");
		intent.putExtra("st_praise", "0");
		intent.putExtra("routid", "1");
		RouteWebViewActivity route = launch(RouteWebViewActivity.class, intent);
		// The test logs no one in, so tapping collect on the route page must open the login screen
		// with no_login set.
		click(route, R.id.collectionLayout);
		Intent login = nextIntent(route);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("no_login", false));
	}
}
