/*
 * Covers switching the main screen's current trip and publishing the two route kinds from the main
 * screen's send grid. Each publish test fills the form through three shared helpers: a date dialog
 * helper, and helpers that answer the picture and map pickers' requests directly with results. The
 * published route is then read back by posting a search request to the backend. Titles carry
 * System.nanoTime so the search matches only the route this run created. The AA route test also
 * taps send before each field is filled, checking that the form names the first missing field.
 */
package com.belronia.app.android.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.home.VA006SwitchTripActivity;
import com.belronia.app.android.activity.home.VB011_1_SendRouteActivity;
import com.belronia.app.android.activity.home.VB011_2_SendAARoudActivity;
import com.belronia.app.android.activity.my.VC004_1AddRouteLabelActivity;
import com.belronia.app.android.activity.travels.VD002GEOMapActivity;
import com.belronia.app.android.beans.ImageItem;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Switching the current trip, and publishing a route and an AA route.
 */
public class TripAndRouteTest extends PlacesCase {

	@Test
	public void switchTheCurrentTrip() {
		// 13900000001 gets two trips when it registers (stubs/backend/data.json); the login syncs them
		MainActivity main = login(register("13900000001", SEED_PASSWORD), SEED_PASSWORD);
		TextView trip = (TextView) main.findViewById(R.id.tripName);
		waitUntil("the current trip", () -> trip.getText().length() > 0);
		click(main, R.id.switchTirpBtn);
		VA006SwitchTripActivity trips = next(main, VA006SwitchTripActivity.class);
		ListView list = (ListView) trips.findViewById(R.id.mListView);
		waitUntil("the trips", () -> rows(list).size() >= 2);
		// the latest trip is the current one until another is picked
		assertEquals(rows(list).get(0), trip.getText() + " | " + ((TextView) main.findViewById(R.id.tripTime)).getText());
		// The target trip must be present but not first; otherwise picking it would not prove a
		// switch.
		assertTrue(rows(list).toString(), rows(list).indexOf("丽江五日游 | 2030-05-01") > 0);
		tapRow(list, rows(list).indexOf("丽江五日游 | 2030-05-01"));
		returnTo(main, trips);
		assertEquals("丽江五日游", trip.getText().toString());
		assertEquals("2030-05-01", ((TextView) main.findViewById(R.id.tripTime)).getText().toString());
	}

	/** Picks a date in the date dialog that the button opens. */
	private static void pickDate(FragmentActivity a, int button, int year, int month, int day) {
		// Finds the dialog by scanning for a showing DialogFragment rather than by tag. If several
		// are showing, the last in the fragment list wins; if none is, the lookup below throws a
		// NullPointerException.
		click(a, button);
		DialogFragment dialog = null;
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()) {
				dialog = (DialogFragment) f;
			}
		}
		((DatePicker) dialog.getDialog().findViewById(R.id.mDataPicker)).updateDate(year, month - 1, day);
		// Months are passed as 1 to 12 and shifted down for DatePicker's zero-based month, so
		// month 10 is set as 9. The confirm button must have a click listener for performClick to
		// return true.
		assertTrue(dialog.getDialog().findViewById(R.id.suerBtn).performClick());
		settle();
	}

	/** Answers the picture picker the screen opened with one picture, as the picker does. */
	private static void pickPicture(Activity a, GridView grid) throws Exception {
		// The grid's last cell is the add cell, so clicking count - 1 sends the picker request
		// captured next.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent request = nextIntent(a);
		assertEquals(SelectPictureActivity.class.getName(), request.getComponent().getClassName());
		// A real 40 by 30 JPEG is written to a temp file, so the form has a decodable image to
		// upload.
		File jpg = File.createTempFile("route", ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		ImageItem item = new ImageItem();
		item.setImagePath(jpg.getAbsolutePath());
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		images.add(item);
		// The reply is an images extra holding one ImageItem with that path, delivered as
		// RESULT_OK to the request just captured.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("images", images));
		settle();
	}

	/** Answers the map picker the screen opened with a place, as the picker does. */
	private static void pickPlace(Activity a) {
		click(a, R.id.selectLocationBtn);
		Intent request = nextIntent(a);
		assertEquals(VD002GEOMapActivity.class.getName(), request.getComponent().getClassName());
		// Coordinates and address come back in the latitude, longitude and address extras, so no
		// map screen is ever run.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("latitude", 26.87).putExtra("longitude", 100.23).putExtra("address", "云南丽江"));
	}

	@Test
	public void publishARoute() throws Exception {
		MainActivity main = login("13800000002", SEED_PASSWORD);
		GridView send = (GridView) main.findViewById(R.id.sendGridView);
		waitUntil("the send tools", () -> rows(send).size() >= 2);
		// Grid item 0 opens the plain route form; the AA test below uses item 1.
		send.performItemClick(null, 0, 0);
		VB011_1_SendRouteActivity route = next(main, VB011_1_SendRouteActivity.class);
		// nanoTime makes the title unique, so the later search finds only this route.
		String title = "泸沽湖环湖" + System.nanoTime();
		type(route, R.id.routeName, title);
		pickDate(route, R.id.selectRouteStartTimeBtn, 2030, 10, 1);
		pickDate(route, R.id.selectRouteEndTimeBtn, 2030, 10, 3);
		pickDate(route, R.id.selectSinUpEndTimeBtn, 2030, 9, 25);
		// The picked date shows as year-month-day built from the three numbers given, with no zero
		// padding.
		assertEquals("2030-10-1", ((TextView) route.findViewById(R.id.routeStartTime)).getText().toString());
		pickPlace(route);
		click(route, R.id.selectRouteLabelBtn);
		VC004_1AddRouteLabelActivity labels = next(route, VC004_1AddRouteLabelActivity.class);
		GridView labelGrid = (GridView) labels.findViewById(R.id.mOptionalLaybelGridView);
		waitUntil("the labels", () -> rows(labelGrid).size() > 0);
		labelGrid.performItemClick(null, 0, 0);
		click(labels, R.id.text_right);
		returnTo(route, labels);
		assertEquals("徒步", ((TextView) route.findViewById(R.id.routeLabelTV)).getText().toString());
		pickPicture(route, (GridView) route.findViewById(R.id.mMenuGridView));
		type(route, R.id.vipPrice, "1999");
		click(route, R.id.text_right);
		waitForToast("发送成功。");
		assertTrue(route.isFinishing());

		// Searches routes of routype 1 with the title in serch through the R001C action. The reply
		// must hold the title, the member price typed above, and an uploaded file address for the
		// picture.
		String found = post("http://api.example/api", "{\"ac\":\"R001C\",\"ad\":{\"routype\":\"1\",\"serch\":\"" + title + "\"}}");
		assertTrue(found, found.contains("\"title\":\"" + title + "\"") && found.contains("\"price_member\":\"1999\""));
		assertTrue(found, found.contains("io.uploads.example/files/"));
	}

	@Test
	public void publishAnAARoute() throws Exception {
		MainActivity main = login("13800000002", SEED_PASSWORD);
		GridView send = (GridView) main.findViewById(R.id.sendGridView);
		waitUntil("the send tools", () -> rows(send).size() >= 2);
		send.performItemClick(null, 1, 1);
		VB011_2_SendAARoudActivity route = next(main, VB011_2_SendAARoudActivity.class);
		// the form is checked field by field
		click(route, R.id.text_right);
		assertEquals("请先输入路线名称", toast());
		String title = "川西AA自驾" + System.nanoTime();
		type(route, R.id.routeName, title);
		click(route, R.id.text_right);
		assertEquals("请先选择起始时间", toast());
		pickDate(route, R.id.selectRouteStartTimeBtn, 2030, 11, 1);
		click(route, R.id.text_right);
		assertEquals("请先选择结束时间", toast());
		pickDate(route, R.id.selectRouteEndTimeBtn, 2030, 11, 5);
		click(route, R.id.text_right);
		assertEquals("请先选择报名截止时间", toast());
		pickDate(route, R.id.selectSinUpEndTimeBtn, 2030, 10, 25);
		click(route, R.id.text_right);
		assertEquals("请先选择目的地", toast());
		pickPlace(route);
		pickPicture(route, (GridView) route.findViewById(R.id.mMenuGridView));
		type(route, R.id.mPrice, "800");
		type(route, R.id.mMaxPeopleNum, "4");
		click(route, R.id.text_right);
		waitForToast("发送成功。");

		// routype 2 selects AA routes; the price typed into mPrice comes back as price_member.
		String found = post("http://api.example/api", "{\"ac\":\"R001C\",\"ad\":{\"routype\":\"2\",\"serch\":\"" + title + "\"}}");
		assertTrue(found, found.contains("\"title\":\"" + title + "\"") && found.contains("\"price_member\":\"800\""));
	}
}
