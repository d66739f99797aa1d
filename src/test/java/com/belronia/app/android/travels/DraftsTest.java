/*
 * Tests the offline drafts flow by turning Robolectric's active network off while a note is sent
 * and back on afterwards. The @Before step keeps the starting network info so it can be restored.
 * It also registers a fresh account and stores the main screen's controller and Travels fragment
 * in fields shared by draft, openDrafts and the tests. Drafts are handled through a row's popup
 * (release or delete) and through the screen's release-all button, while the Travels tab shows the
 * unsent count.
 */
package com.belronia.app.android.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.travels.UD001SearchTravelsActivity;
import com.belronia.app.android.activity.travels.UNReleaseTravelsActivity;
import com.belronia.app.android.activity.travels.VD002_1_SendCatIndiaActivity;
import com.belronia.app.android.fragment.UD001TravelsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drafts: a note posted with no network is kept on the phone (未发布), and released later one by
 * one or all at once; a draft can be dropped.
 */
public class DraftsTest extends TravelsCase {

	private ConnectivityManager net;
	private NetworkInfo online;
	private String phone;
	private ActivityController<MainActivity> main;
	private UD001TravelsFragment tab;

	@Before
	public void loggedIn() {
		net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info at the start is kept so it can be put back after each offline step;
		// setting null makes the app see no connection.
		online = net.getActiveNetworkInfo();
		phone = register(newPhone(), SEED_PASSWORD);
		main = loginKeepingMain(phone);
		tab = travelsTab(main.get());
	}

	@Test
	public void aNoteSentOfflineIsKeptAndReleasedLater() {
		draft("断网时写的猫印" + phone);
		// The tab's counter shows the number of drafts in brackets; one offline send makes it 1.
		waitUntil("未发布(1)", () -> text(tab.getView(), R.id.noSysToServiceTV).equals("未发布(1)"));

		UNReleaseTravelsActivity drafts = openDrafts();
		View row = row(list(drafts), "断网时写的猫印" + phone);
		row.findViewById(R.id.mTopLayout).performClick();
		settle();
		clickInPopup(R.id.releaseBtn);
		waitForToast("操作结束。");
		// Releasing the only draft empties the list, and the search below then finds the note
		// published.
		assertTrue(rows(list(drafts)).isEmpty());

		tab.getView().findViewById(R.id.searchBtn).performClick();
		UD001SearchTravelsActivity search = start(nextIntent(main.get()), UD001SearchTravelsActivity.class);
		row((ListView) search.findViewById(R.id.mListView), "断网时写的猫印" + phone);
	}

	@Test
	public void dropOneReleaseAllAndAnEmptyListEnds() {
		// new String(new char[120]) is 120 NUL characters, each replaced by the same character.
		// This makes the first draft long enough to show cut.
		String first = "草稿一" + phone + new String(new char[120]).replace('\0', '山');
		draft(first);
		draft("草稿二" + phone);
		UNReleaseTravelsActivity drafts = openDrafts();
		// a long draft shows cut, and its toggle opens it whole
		waitUntil("the drafts", () -> rows(list(drafts)).size() == 2);
		for (View cut : rows(list(drafts))) {
			// Rows whose text ends with the ellipsis are the cut ones; clicking their isOpen
			// toggle expands them.
			if (text(cut, R.id.mContent).endsWith("···")) {
				cut.findViewById(R.id.isOpen).performClick();
			}
		}
		settle();
		row(list(drafts), first).findViewById(R.id.mTopLayout).performClick();
		settle();
		clickInPopup(R.id.deleteBtn);
		assertEquals("操作结束。", toast());
		assertEquals(1, rows(list(drafts)).size());

		// With no network, releasing one draft shows the network toast and closes its dialog
		// without changing the list.
		shadowOf(net).setActiveNetworkInfo(null);
		row(list(drafts), "草稿二" + phone).findViewById(R.id.mTopLayout).performClick();
		settle();
		clickInPopup(R.id.releaseBtn);
		assertEquals("请先确保网络连接正常。", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(net).setActiveNetworkInfo(online);

		// Release-all sends the remaining draft. A second tap on the now-empty list still reports
		// the end and leaves no dialog showing.
		click(drafts, R.id.text_right);
		waitForToast("操作结束。");
		assertTrue(rows(list(drafts)).isEmpty());
		click(drafts, R.id.text_right);
		assertEquals("操作结束。", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Writes a note and sends it with the network off: the form closes and the note is kept. */
	private void draft(String content) {
		tab.getView().findViewById(R.id.addNewTravels).performClick();
		clickInPopup(R.id.addCatIndiaLayot);
		Intent started = nextIntent(main.get());
		VD002_1_SendCatIndiaActivity form = start(started, VD002_1_SendCatIndiaActivity.class);
		type(form, R.id.travelsEt, content);
		// The network is cut only after typing and restored only after returning to main, so just
		// the send sees it offline.
		shadowOf(net).setActiveNetworkInfo(null);
		click(form, R.id.text_right);
		assertEquals("发送成功。", toast());
		backTo(main, started, form);
		shadowOf(net).setActiveNetworkInfo(online);
	}

	private UNReleaseTravelsActivity openDrafts() {
		// Waits for a non-zero counter before opening the list, so there are drafts to show.
		waitUntil("the count of drafts", () -> !text(tab.getView(), R.id.noSysToServiceTV).equals("未发布(0)"));
		tab.getView().findViewById(R.id.noSysToServiceLayout).performClick();
		return start(nextIntent(main.get()), UNReleaseTravelsActivity.class);
	}

	private static ListView list(UNReleaseTravelsActivity drafts) {
		return (ListView) drafts.findViewById(R.id.mListView);
	}
}
