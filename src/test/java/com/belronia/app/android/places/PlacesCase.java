package com.belronia.app.android.places;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.EditorOrderActivity;
import com.belronia.app.android.activity.home.OrderDetailActivity;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of places, search and orders share: opening a place as its callers do, booking it,
 * and reading the rows of a list.
 */
abstract class PlacesCase extends AppTestCase {

	/** 玉龙雪山徒步两日 (stubs/backend/data.json: the first place, two pictures, guide 苏晴, ¥599) */
	static final String SNOW_MOUNTAIN = "1";

	/** Opens a place's detail as a list row does (extra place_id) and waits for it to load. */
	static SightSpotDetailActivity openPlace(String placeId) {
		Intent intent = new Intent();
		intent.putExtra("place_id", placeId);
		SightSpotDetailActivity detail = launch(SightSpotDetailActivity.class, intent);
		waitUntil("the place's detail", () -> screenText(detail).contains("出发地址："));
		return detail;
	}

	/** Books the place through its detail's 立即预定 and the order screen; returns the pay screen. */
	static EditorOrderActivity book(String placeId) {
		SightSpotDetailActivity detail = openPlace(placeId);
		click(detail, R.id.placeOrderBtn);
		OrderDetailActivity order = next(detail, OrderDetailActivity.class);
		click(order, R.id.placeOrderBtn);
		return next(order, EditorOrderActivity.class);
	}

	/** The visible texts of each data row of a list or grid (header and footer rows left out). */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		if (adapter == null) {
			return out;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				continue;
			}
			View row = adapter.getView(i, null, list);
			out.add(String.join(" | ", texts(row)));
		}
		return out;
	}

	/** Taps a data row of a list the way the list reports it (position counts the header rows). */
	static void tapRow(AdapterView<?> list, int position) {
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands the result that callee set back to caller, as the system does when callee finishes. */
	static void returnTo(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		settle();
	}
}
