/*
 * Checks the wallet screens against the seeded account. Its 60 points come from 12 check-ins × 5
 * points. The points history shows ten rows at first. A tap on its footer loads the remaining two,
 * and a pull-down refresh returns to the first page. rows, footer and pullDown read and drive the
 * history's ListView directly.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.my.MyCashBalanceActivity;
import com.belronia.app.android.activity.my.MyIntegralBalanceActivity;
import com.belronia.app.android.activity.my.MyIntegralListActivity;
import com.belronia.app.android.activity.my.MyWalletActivity;

import org.junit.Test;

/**
 * Wallet, cash and points balances and the points history (MyWalletActivity,
 * MyCashBalanceActivity, MyIntegralBalanceActivity, MyIntegralListActivity). The test phone
 * 13900000001 gets a balance of 128.50 and twelve check-ins of 5 points when it is registered.
 */
public class WalletTest extends MyAreaCase {

	static final String PHONE = "13900000001";

	/**
	 * Subtracts the list's header and footer views from the adapter count, and returns zero while
	 * no adapter is set. This lets waitUntil poll it before the first page arrives.
	 */
	static int rows(MyIntegralListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_integral_list);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void walletBalancesAndPointsHistory() {
		login(register(PHONE, "123456"), "123456");
		MyWalletActivity wallet = launch(MyWalletActivity.class);
		// The balances load asynchronously, so the test waits for the cash figure before checking
		// the points on the same screen.
		waitUntil("the balances", () -> screenText(wallet).contains("¥128.50"));
		assertTrue(screenText(wallet), screenText(wallet).contains("60分"));

		click(wallet, R.id.relative_monery);
		MyCashBalanceActivity cash = next(wallet, MyCashBalanceActivity.class);
		waitUntil("the cash balance", () -> "¥128.50".equals(ProfileTest.text(cash, R.id.tv_cb_monery)));

		click(wallet, R.id.linear_tel);
		MyIntegralBalanceActivity points = next(wallet, MyIntegralBalanceActivity.class);
		waitUntil("the points balance", () -> "60".equals(ProfileTest.text(points, R.id.tv_integral_balance)));

		click(points, R.id.relative_integraldetail);
		MyIntegralListActivity history = next(points, MyIntegralListActivity.class);
		// The first page holds 10 of the 12 seeded entries.
		waitUntil("the first page", () -> rows(history) == 10);
		assertTrue(screenText(history), screenText(history).contains("每日签到(5) | 2024-03-12"));
	}

	@Test
	public void pointsHistoryPages() {
		login(register(PHONE, "123456"), "123456");
		MyIntegralListActivity history = launch(MyIntegralListActivity.class);
		waitUntil("the first page", () -> rows(history) == 10);
		footer(history).performClick();
		// The footer click loads the remaining two rows, 10 + 2 = 12, after which the footer
		// reports there is nothing more.
		waitUntil("the second page", () -> rows(history) == 12);
		assertEquals("没有更多了", footer(history).getText().toString());
		pullDown(history.findViewById(R.id.lv_integral_list));
		// A refresh reloads only the first page, and the footer text goes back to load-more.
		waitUntil("the first page again", () -> rows(history) == 10);
		assertEquals("点击加载更多", footer(history).getText().toString());
	}

	/** The list's last row: "load more" while there are more pages. */
	static TextView footer(MyIntegralListActivity history) {
		ListView lv = (ListView) history.findViewById(R.id.lv_integral_list);
		// Builds a fresh view for the last adapter position rather than reading a laid-out child,
		// and takes its first child as the footer text.
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return (TextView) row.getChildAt(0);
	}

	/** Pulls the list down from its top and lets go, as a user asking for a refresh. */
	static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		// The pull is 200 dp in pixels, so it covers the same physical distance at any density: at
		// density 2 it is 400 px.
		float pull = 200 * list.getResources().getDisplayMetrics().density;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Ten moves, 10 ms apart, each a tenth further down, followed by the release at 110 ms at
		// the full distance.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 10 + pull * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
	}
}
