/*
 * Checks how trip data syncs with the server. Members and head counts recorded on the phone must
 * go up and come back, and rows that come down must replace the local rows they match. The first
 * two tests record through the tool screens, then call restartApp and log in again, when pending
 * records are expected to be sent and server rows received. The third test writes hand-built table
 * payloads through SyncDataUtils straight into the local database, without a login.
 */
package com.belronia.app.android.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.VM005_1RollCallActivity;
import com.belronia.app.android.activity.message.VM005_2RollCallActivity;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.utils.SyncDataUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The trip tools' sync with the server (X001A): what the phone records goes up, what the server
 * holds comes down and updates the rows the phone has.
 */
public class SyncTest extends TripCase {

	/**
	 * Returns the My tab's signed-up text once the current trip is shown.
	 */
	static String signedUp(MainActivity main) {
		waitForTrip(main);
		return ((TextView) myTab(main).getView().findViewById(R.id.tripNum)).getText().toString();
	}

	@Test
	public void aMemberAddedOnThePhoneUpdatesItsTripAndComesBackAfterAFreshInstall() {
		MainActivity main = loginPhone(TRIP_PHONE);
		// Every non-digit is stripped, so a text such as 已报名1人 gives 1.
		int before = Integer.parseInt(signedUp(main).replaceAll("\\D", ""));
		VM005_2RollCallActivity call = openTool(main, "点名", VM005_2RollCallActivity.class);
		click(call, R.id.relative_right);
		String name = addMember(call, newName("丙"));

		// the same phone started again: the trip that came down with the member's sync is updated
		restartApp();
		main = login(TRIP_PHONE, SEED_PASSWORD);
		// The signed-up count has grown by the one member added before the restart.
		assertEquals("已报名" + (before + 1) + "人", signedUp(main));

		// a fresh install: nothing on the phone, everything comes down again
		restartApp();
		// Deleting this phone's cache database leaves no local rows, so the member can only come
		// back from the server.
		RuntimeEnvironment.getApplication().deleteDatabase(TRIP_PHONE + "_cache.db");
		main = login(TRIP_PHONE, SEED_PASSWORD);
		row(members(openTool(main, "点名", VM005_2RollCallActivity.class)), name);
	}

	@Test
	public void aHeadCountKeptOnThePhoneGoesUpAtTheNextLogin() {
		MainActivity main = loginPhone(TRIP_PHONE);
		ActivityController<VM005_1RollCallActivity> counter = openToolScreen(main, "清点人数", VM005_1RollCallActivity.class);
		click(counter.get(), R.id.rollCallNum);
		counter.pause().stop().destroy();
		// The single tap leaves one head count waiting for sync.
		assertEquals(1, BelroniaUserDBManager.getInstance().queryNoSyncTripRollCallBean().size());

		restartApp();
		login(TRIP_PHONE, SEED_PASSWORD);
		assertTrue(BelroniaUserDBManager.getInstance().queryNoSyncTripRollCallBean().isEmpty());
		// After the login sync nothing is pending, and the head count is stored with syn_st 1.
		assertEquals(1, BelroniaUserDBManager.getInstance().queryTripRollCallBean("syn_st = ?", new String[] { "1" }).size());
	}

	@Test
	public void syncedRowsReplaceTheRowsTheyMatchAndRollCallsMatchOnlyByTheirTime() throws Exception {
		// A fresh username is set before initDB; the rest of the test works on the database
		// directly.
		UserInfo.getInstance().setUsername(newPhone());
		BelroniaUserDBManager db = BelroniaUserDBManager.getInstance();
		db.initDB(RuntimeEnvironment.getApplication());
		// Each template is one table payload for trip 9. Formatting it first with the old values
		// and then with the new ones gives two syncs of the same keys.
		String trip = "{\"tb\":\"t_trip\",\"td\":[{\"tripid\":9,\"title\":\"%s\",\"members\":%d,\"time_start\":\"0\"}]}";
		String member = "{\"tb\":\"t_trip_member\",\"td\":[{\"tripid\":9,\"syn_uuid\":\"m9\",\"timestam\":\"1\",\"name\":\"%s\"}]}";
		String event = "{\"tb\":\"t_trip_event\",\"td\":[{\"tripid\":9,\"syn_uuid\":\"e9\",\"rec_title\":\"%s\",\"rec_type\":\"住宿\",\"price_refer\":1}]}";
		SyncDataUtils.updateLocationDataBaseByDataSource("[" + String.format(trip, "旧", 2) + ","
				+ String.format(member, "旧") + "," + String.format(event, "旧") + "]");
		SyncDataUtils.updateLocationDataBaseByDataSource("[" + String.format(trip, "新", 3) + ","
				+ String.format(member, "新") + "," + String.format(event, "新") + "]");
		// The second sync replaced the rows and did not add new ones: one trip, one member matched
		// by uuid m9, and one event, all holding the new values, with the trip's member count
		// going from 2 to 3.
		assertEquals(1, db.queryAllTripBean().size());
		assertEquals("新", db.queryTripBeanByTripId(9).getTitle());
		assertEquals(3, db.queryTripBeanByTripId(9).getMembers());
		assertEquals("新", db.queryTripMember(9, "m9").getName());
		assertEquals(1, db.queryTripMember(9).size());
		assertEquals("新", db.queryHotelTypeByTripEventBeanTripId(9).get(0).getRec_title());
		assertEquals(1, db.queryTripEventBeanByTripId(9).size());

		TripRollCallBean call = new TripRollCallBean();
		call.setTripid(9);
		call.setRec_date("1700000000000");
		// With syn_st 8, the roll call counts as unsynced before any server reply.
		call.setSyn_st(8);
		db.saveTripRollCallBean(call);
		// A reply whose rec_date matches no local roll call leaves the pending row untouched and
		// stores nothing under that date.
		SyncDataUtils.updateLocationDataBaseByResSource("[{\"tb\":\"t_trip_rollcall\",\"td\":[{\"tripid\":9,\"rec_date\":\"abc\"}]}]");
		assertEquals(1, db.queryNoSyncTripRollCallBean().size());
		// A reply with the same rec_date updates the local roll call: count1 becomes 4 and the row
		// is no longer pending.
		SyncDataUtils.updateLocationDataBaseByResSource("[{\"tb\":\"t_trip_rollcall\",\"td\":[{\"tripid\":9,\"rec_date\":\"1700000000000\",\"count1\":4}]}]");
		assertTrue(db.queryNoSyncTripRollCallBean().isEmpty());
		assertEquals(4, db.queryTripRollCallBean(9, "1700000000000").getCount1());
		assertNull(db.queryTripRollCallBean(9, "abc"));
	}
}
