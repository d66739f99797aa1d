/*
 * Checks the My tab's tool grid after a login. Each of four tool titles must start its own screen,
 * and every one of those screens must get the same trip name and trip id. A phone with no trip
 * gets a toast and no screen. The tests call waitForTrip before tapTool because the tools need the
 * current trip, then read the started intent with nextIntent. The first test also checks the trip
 * fields shown on the My tab and the row texts of the publishing grid.
 */
package com.belronia.app.android.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.VM004_1BillActivity;
import com.belronia.app.android.activity.message.VM005_1RollCallActivity;
import com.belronia.app.android.activity.message.VM005_2RollCallActivity;
import com.belronia.app.android.activity.message.VM006_2EditTripRoomActivity;
import com.belronia.app.android.fragment.UA001MyFragment;

import org.junit.Test;

/**
 * The My tab: the current trip and the tool grid that the synced app settings fill.
 */
public class MyTabToolsTest extends TripCase {

	@Test
	public void theToolGridOpensEachToolForTheLatestTrip() {
		MainActivity main = loginPhone("13900000001");
		UA001MyFragment my = myTab(main);
		String[] tools = { "清点人数", "点名", "分房", "记账" };
		// screens[i] is the screen that tools[i] must start, so both arrays must keep the same
		// length and order.
		Class<?>[] screens = { VM005_1RollCallActivity.class, VM005_2RollCallActivity.class,
				VM006_2EditTripRoomActivity.class, VM004_1BillActivity.class };
		// The tools read the current trip, so the grid is tapped only once the My tab shows it.
		waitForTrip(main);
		int tripId = 0;
		for (int i = 0; i < tools.length; i++) {
			tapTool(main, tools[i]);
			Intent intent = nextIntent(main);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("成都美食三日", intent.getStringExtra("tripName"));
			// The first tool's trip id becomes the reference, and each later tool must carry the
			// same id, so all four open one trip.
			tripId = i == 0 ? intent.getIntExtra("tripId", 0) : tripId;
			assertEquals(tripId, intent.getIntExtra("tripId", 0));
		}
		// A positive id shows it came from the intent and not from getIntExtra's default of 0.
		assertTrue(tripId > 0);
		// of the phone's two trips the one that starts last is shown
		assertEquals("成都美食三日", ((TextView) my.getView().findViewById(R.id.tripName)).getText().toString());
		assertEquals("2030-06-10", ((TextView) my.getView().findViewById(R.id.tripTime)).getText().toString());
		assertEquals("已报名1人", ((TextView) my.getView().findViewById(R.id.tripNum)).getText().toString());
		// the other grid of the synced settings: publishing
		click(main, R.id.selectSendRouteLayout);
		assertEquals("[常规线路, AA线路, 使用帮助]", rowTexts((GridView) my.getView().findViewById(R.id.sendGridView)).toString());
	}

	@Test
	public void aToolWithoutATripOpensNothing() {
		MainActivity main = loginPhone(newPhone());
		// settle is used here instead of waitForTrip because no trip name ever appears for this
		// phone.
		settle();
		tapTool(main, "记账");
		assertEquals("没有可用行程", toast());
		// The tap must not have started any screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
