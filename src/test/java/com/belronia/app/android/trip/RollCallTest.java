/*
 * Exercises head counting and roll calls for TRIP_PHONE's trip. Screens are opened from the My
 * tab's tool grid, marks and counts are tapped, and results are checked two ways: in the history
 * screen and in BelroniaUserDBManager's unsynced roll calls. history launches the record screen
 * with the extras of the intent that opened a tool, so it shows the same trip. Screens driven
 * through an ActivityController are destroyed before their history or next opening is checked,
 * which is when a left screen's draft or record is expected to exist. page finds a fragment's view
 * inside the two-page roll call.
 */
package com.belronia.app.android.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.VM005RollCallActivity;
import com.belronia.app.android.activity.message.VM005_1RollCallActivity;
import com.belronia.app.android.activity.message.VM005_2RollCallActivity;
import com.belronia.app.android.activity.message.VM005_3RollCallRecordActivity;
import com.belronia.app.android.activity.message.VM006_2EditTripRoomActivity;
import com.belronia.app.android.activity.message.VT010_1AddTripMemberActivity;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.fragment.VM005_1RollCallFragment;
import com.belronia.app.android.fragment.VM005_2RollCallFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Head count and roll call of the current trip, their history, and trip members added on the way.
 */
public class RollCallTest extends TripCase {

	/** Taps a member's mark (haveToStatusMark, notToStatusMark or absentStatusMark). */
	static void mark(ListView list, String name, int mark) {
		// row fails the test when no row holds the name; settle lets the click's work finish
		// before the counters are read.
		row(list, name).findViewById(mark).performClick();
		settle();
	}

	/** The history rows of the trip, as its history screen shows them. */
	static List<String> history(Intent caller) {
		// The caller's extras are copied so that the history screen opens for the same trip as the
		// tool.
		VM005_3RollCallRecordActivity h = launch(VM005_3RollCallRecordActivity.class,
				new Intent().putExtras(caller.getExtras()));
		assertEquals("点名历史记录", text(h, R.id.title_name));
		ListView list = (ListView) h.findViewById(R.id.mListView);
		// The adapter may be set after launch, so rows are read only once it exists.
		waitUntil("the history", () -> list.getAdapter() != null);
		return rowTexts(list);
	}

	@Test
	public void theHeadCounterCountsAgainstTheMembersAndIsKeptInTheHistory() {
		MainActivity main = loginPhone(TRIP_PHONE);
		ActivityController<VM005_1RollCallActivity> screen = openToolScreen(main, "清点人数", VM005_1RollCallActivity.class);
		VM005_1RollCallActivity counter = screen.get();
		// The expected total is the trip's member count in the local database, looked up with the
		// trip id the tool was given.
		int members = BelroniaUserDBManager.getInstance().queryTripMember(counter.getIntent().getIntExtra("tripId", 0)).size();
		waitUntil("the total", () -> text(counter, R.id.rollCallTotalNum).equals(members + ""));
		assertEquals("计数器", text(counter, R.id.left));
		// Three taps on the count followed by one subtraction: 3 - 1 leaves 2.
		for (int i = 0; i < 3; i++) {
			click(counter, R.id.rollCallNum);
		}
		click(counter, R.id.subtractionBtn);
		assertEquals("2", text(counter, R.id.rollCallNum));
		// The right title-bar button starts the history screen, whose intent is checked before the
		// counter is left.
		click(counter, R.id.relative_right);
		Intent historyIntent = nextIntent(counter);
		assertEquals(VM005_3RollCallRecordActivity.class.getName(), historyIntent.getComponent().getClassName());
		// The counter is destroyed before the history is read; the single history row must then
		// end with the count 2.
		screen.pause().stop().destroy();

		List<String> rows = history(historyIntent);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).endsWith(" 2人"));
	}

	@Test
	public void aRollCallIsMarkedCommittedSyncedAndKeptInTheHistory() {
		MainActivity main = loginPhone(TRIP_PHONE);
		VM005_2RollCallActivity call = openTool(main, "点名", VM005_2RollCallActivity.class);
		ListView list = members(call);
		// One member gets each of the three marks, so each counter reads (1).
		mark(list, "游客一", R.id.haveToStatusMark);
		mark(list, "游客二", R.id.notToStatusMark);
		mark(list, "小朋友", R.id.absentStatusMark);
		assertEquals("(1)", text(call, R.id.haveToNum));
		assertEquals("(1)", text(call, R.id.notToNum));
		assertEquals("(1)", text(call, R.id.absentNum));
		// Tapping the present counter filters the list down to the one member marked present.
		click(call, R.id.haveToLayout);
		assertEquals(1, rowTexts(list).size());
		row(list, "游客一");
		click(call, R.id.commitBtn);
		waitToClose(call, "操作成功。");
		// After a successful commit, no roll call is left unsynced in the local database.
		assertTrue(BelroniaUserDBManager.getInstance().queryNoSyncTripRollCallBean().isEmpty());

		List<String> rows = history(call.getIntent());
		assertEquals(1, rows.size());
		// The history row ends with the present and not-present counts, 1 and 1.
		assertTrue(rows.get(0), rows.get(0).endsWith(" 1人到1人未到"));
	}

	@Test
	public void aRollCallLeftUncommittedStaysADraftOutOfTheHistoryAndAnUntouchedOneLeavesNone() {
		MainActivity main = loginPhone(TRIP_PHONE);
		// This first roll call is left without any mark, and the test expects it to leave no
		// draft.
		openToolScreen(main, "点名", VM005_2RollCallActivity.class).pause().stop().destroy();
		// a member added in the room editor meanwhile is on the next roll call
		VM006_2EditTripRoomActivity rooms = openTool(main, "分房", VM006_2EditTripRoomActivity.class);
		// The room editor's add menu adds a member to the same trip, and the roll call opened next
		// must list that member.
		menu(rooms, R.id.addPeople);
		String name = addMember(rooms, newName("丁"));
		row(list(rooms, R.id.mRightListView), name);

		ActivityController<VM005_2RollCallActivity> first = openToolScreen(main, "点名", VM005_2RollCallActivity.class);
		ListView list = members(first.get());
		row(list, name);
		mark(list, "游客一", R.id.haveToStatusMark);
		// The screen is left with one mark and no commit, making a draft that the history does not
		// show.
		first.pause().stop().destroy();
		assertTrue(history(first.get().getIntent()).isEmpty());

		ActivityController<VM005_2RollCallActivity> again = openToolScreen(main, "点名", VM005_2RollCallActivity.class);
		list = members(again.get());
		// Reopening the roll call brings back the draft's mark.
		assertEquals("(1)", text(again.get(), R.id.haveToNum));
		click(again.get(), R.id.haveToLayout);
		row(list, "游客一");
		// a draft reset to nothing marked is kept so
		click(again.get(), R.id.resetRollCall);
		again.pause().stop().destroy();
		VM005_2RollCallActivity third = openTool(main, "点名", VM005_2RollCallActivity.class);
		members(third);
		// The third opening shows nothing marked, so the reset state was kept in place of the
		// earlier mark.
		assertEquals("(0)", text(third, R.id.haveToNum));
	}

	@Test
	public void membersAddedDuringARollCallAreMarkedOneByOneAndAFormLeftEmptyAddsNobody() {
		MainActivity main = loginPhone(TRIP_PHONE);
		VM005_2RollCallActivity call = openTool(main, "点名", VM005_2RollCallActivity.class);
		ListView list = members(call);
		// The count before any addition; it must later grow by exactly the two members submitted.
		int before = list.getAdapter().getCount();

		click(call, R.id.relative_right);
		VT010_1AddTripMemberActivity form = next(call, VT010_1AddTripMemberActivity.class);
		// Each submit fills one more field, showing that name, ID number and phone are checked in
		// that order, with one toast per missing field.
		click(form, R.id.addSuer);
		assertEquals("姓名不能为空。", toast());
		type(form, R.id.userNickName, "空");
		click(form, R.id.addSuer);
		assertEquals("身份证号不能为空。", toast());
		type(form, R.id.idcardNum, "1");
		click(form, R.id.addSuer);
		assertEquals("电话不能为空。", toast());

		// addMember reads the screen this tap started, so each call needs its own tap first.
		click(call, R.id.relative_right);
		String first = addMember(call, newName("甲"));
		click(call, R.id.relative_right);
		String second = addMember(call, newName("乙"));
		assertEquals(before + 2, list.getAdapter().getCount());
		// The member added last is drawn in the first row.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(second));
		mark(list, first, R.id.haveToStatusMark);
		click(call, R.id.haveToLayout);
		assertEquals(1, rowTexts(list).size());
		row(list, first);

		// a form left empty keeps a draft, which is not a member
		click(call, R.id.relative_right);
		// The form is destroyed without being submitted.
		nextScreen(call, VT010_1AddTripMemberActivity.class).pause().stop().destroy();
		ActivityController<VM005_1RollCallActivity> counter = openToolScreen(main, "清点人数", VM005_1RollCallActivity.class);
		// The head counter's total is the earlier count plus the two submitted members, so the
		// form left empty added nobody.
		waitUntil("the total", () -> text(counter.get(), R.id.rollCallTotalNum).equals((before + 2) + ""));
	}

	@Test
	public void theTwoPageRollCallCountsThenClosesAfterACommitThatFindsNoNetwork() {
		MainActivity main = loginPhone(TRIP_PHONE);
		waitForTrip(main);
		tapTool(main, "点名");
		Intent tool = nextIntent(main);
		// The tool intent is used only for its extras; the two-page roll call is launched directly
		// with them.
		VM005RollCallActivity pages = launch(VM005RollCallActivity.class, new Intent().putExtras(tool.getExtras()));
		settle();
		View counter = page(pages, VM005_1RollCallFragment.class);
		assertEquals("丽江五日游", ((TextView) counter.findViewById(R.id.title_name)).getText().toString());
		counter.findViewById(R.id.rollCallNum).performClick();
		assertEquals("1", ((TextView) counter.findViewById(R.id.rollCallNum)).getText().toString());
		// switchPage moves the pager to the second page, index 1.
		counter.findViewById(R.id.switchPage).performClick();
		assertEquals(1, ((ViewPager) pages.findViewById(R.id.mViewPager)).getCurrentItem());

		View call = page(pages, VM005_2RollCallFragment.class);
		ListView list = (ListView) call.findViewById(R.id.mListView);
		mark(list, "游客一", R.id.haveToStatusMark);
		assertEquals("(1)", ((TextView) call.findViewById(R.id.haveToNum)).getText().toString());
		ConnectivityManager cm = (ConnectivityManager) pages.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the commit still reports success and closes the screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		call.findViewById(R.id.commitBtn).performClick();
		waitToClose(pages, "操作成功。");
		// kept for the next sync
		assertEquals(1, BelroniaUserDBManager.getInstance().queryNoSyncTripRollCallBean().size());
	}

	/**
	 * Returns the view of the first fragment of the given class in the activity's fragment
	 * manager, and fails the test when none matches.
	 */
	static View page(VM005RollCallActivity pages, Class<? extends Fragment> cls) {
		for (Fragment f : pages.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}
}
