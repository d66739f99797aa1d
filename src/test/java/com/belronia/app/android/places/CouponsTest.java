/*
 * Checks the three coupon tabs of the seeded account, and the use of a coupon when ordering
 * SNOW_MOUNTAIN. tab builds each pager page through its adapter, so lists on pages not on screen
 * can be read as well.
 */
package com.belronia.app.android.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.EditorOrderActivity;
import com.belronia.app.android.activity.home.OrderDetailActivity;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;
import com.belronia.app.android.activity.my.MyCouponsActivity;

import org.junit.Test;

import java.util.List;

/**
 * My coupons, unused / used / expired, and picking one for an order. 13900000001 gets its coupons
 * when it registers (stubs/backend/data.json).
 */
public class CouponsTest extends PlacesCase {

	private static final String COUPON_OWNER = "13900000001";

	/**
	 * instantiateItem yields the page's fragment, whose view must already exist for the list
	 * lookup to succeed.
	 */
	private static ListView tab(MyCouponsActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.my_view_pager);
		Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	@Test
	public void couponsByState() {
		login(register(COUPON_OWNER, SEED_PASSWORD), SEED_PASSWORD);
		MyCouponsActivity coupons = launch(MyCouponsActivity.class);
		// The wait covers both the unused and the expired tab before any row is read.
		waitUntil("the coupons", () -> !rows(tab(coupons, 0)).isEmpty() && !rows(tab(coupons, 2)).isEmpty());
		settle();
		assertTrue(screenText(coupons).startsWith("我的优惠券 | 未使用 | 已使用 | 已过期"));
		List<String> unused = rows(tab(coupons, 0));
		for (String row : unused) {
			// Every unused coupon must be ¥20 off from 100元, numbered, and valid until 2030-12-31.
			// The date sits on its own line within one text.
			assertTrue(row, row.matches("¥20 \\| 新人优惠券\\d+ \\| 满100元可用 \\| 有效期\n2030-12-31"));
		}
		assertTrue(String.join("\n", rows(tab(coupons, 1))).contains("已用的优惠券"));
		assertEquals("[¥30 | 过期的优惠券 | 满200元可用 | 有效期\n2020-01-01]", rows(tab(coupons, 2)).toString());
	}

	@Test
	public void pickACouponForAnOrder() {
		login(register(COUPON_OWNER, SEED_PASSWORD), SEED_PASSWORD);
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		click(detail, R.id.placeOrderBtn);
		OrderDetailActivity order = next(detail, OrderDetailActivity.class);
		order.findViewById(R.id.isNeedCoupon).performClick();
		click(order, R.id.selectCouponBtn);
		MyCouponsActivity coupons = next(order, MyCouponsActivity.class);
		waitUntil("the coupons", () -> !rows(tab(coupons, 0)).isEmpty());
		// The second field of the first row is the coupon's name, which is later looked for in the
		// used tab.
		String picked = rows(tab(coupons, 0)).get(0).split(" \\| ")[1];
		// Position 1 is the first coupon, because the header row takes position 0.
		tapRow(tab(coupons, 0), 1);
		returnTo(order, coupons);
		assertEquals("满100元可用", text(order, R.id.selectCouponValue));
		// ¥599 minus the ¥20 coupon gives 579, shown as ¥579.0 here and as ¥579 on the pay screen.
		assertEquals("¥579.0", text(order, R.id.totalPrice));

		click(order, R.id.placeOrderBtn);
		EditorOrderActivity pay = next(order, EditorOrderActivity.class);
		assertEquals("¥579", text(pay, R.id.totalPrice));
		// the coupon is used up
		MyCouponsActivity mine = launch(MyCouponsActivity.class);
		waitUntil("the used coupons", () -> String.join("\n", rows(tab(mine, 1))).contains(picked));
	}
}
