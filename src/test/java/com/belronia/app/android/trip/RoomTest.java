/*
 * Drives the room editor opened from the tool grid. A hotel is picked or added, rooms are typed on
 * the add-room screen, and guests are tapped into rooms. The saved assignment is then reviewed,
 * closed and read back from the record list. addRooms hands the add-room screen's result back to
 * the editor itself, because the test runs both screens. history reads the record list for the
 * trip of a tool intent. The second test walks the editor's save checks and the draft kept when
 * the editor is left unsaved.
 */
package com.belronia.app.android.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.VM006_1EditTripRoomActivity;
import com.belronia.app.android.activity.message.VM006_2EditTripRoomActivity;
import com.belronia.app.android.activity.message.VM006_3TripRoomRecordListActivity;
import com.belronia.app.android.activity.message.VM006_4AddTripRoomActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Rooms: assign the trip's guests to the rooms of a hotel, review, close and look back.
 */
public class RoomTest extends TripCase {

	/** Adds rooms through the add-room screen; the rooms typed go in one by one. */
	static VM006_4AddTripRoomActivity addRooms(VM006_2EditTripRoomActivity editor, String... typed) {
		menu(editor, R.id.addTripRoom);
		// The intent is peeked before nextScreen consumes it, because receiveResult needs the very
		// intent the editor started.
		Intent started = shadowOf(editor).peekNextStartedActivity();
		ActivityController<VM006_4AddTripRoomActivity> screen = nextScreen(editor, VM006_4AddTripRoomActivity.class);
		VM006_4AddTripRoomActivity add = screen.get();
		// Each string is typed as one entry of the room field, followed by a tap on add.
		for (String rooms : typed) {
			type(add, R.id.addRoomNumValue, rooms);
			click(add, R.id.addRoomBtn);
		}
		// The back button finishes the add screen, and its result code and intent are then handed
		// to the editor.
		click(add, R.id.left_img);
		shadowOf(editor).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		settle();
		return add;
	}

	static List<String> history(Intent tool) {
		VM006_3TripRoomRecordListActivity h = launch(VM006_3TripRoomRecordListActivity.class,
				new Intent().putExtras(tool.getExtras()));
		List<String> rows = rowTexts(list(h, R.id.mListView));
		// The record list ends with a row for a new assignment; that row is checked and removed so
		// only records are returned.
		assertEquals("新增住宿分房", rows.remove(rows.size() - 1));
		return rows;
	}

	@Test
	public void guestsAreAssignedToRoomsThenReviewedClosedSyncedAndKeptInTheHistory() {
		MainActivity main = loginPhone(TRIP_PHONE);
		VM006_2EditTripRoomActivity editor = openTool(main, "分房", VM006_2EditTripRoomActivity.class);
		ListView guests = list(editor, R.id.mRightListView);
		click(editor, R.id.selectHotel);
		pick(editor, "SelectHotelDialog", "古城客栈");
		assertEquals("古城客栈", text(editor, R.id.hotelEt));
		// The single entry 101，102, separated by a full-width comma, must yield two rooms.
		VM006_4AddTripRoomActivity add = addRooms(editor, "101，102");
		assertEquals("古城客栈", text(add, R.id.hotelTv));
		ListView rooms = list(editor, R.id.mLeftListView);
		assertEquals(2, rows(rooms).size());
		// Tapping a room and then a guest moves the guest into that room and out of the guest
		// list.
		tapRow(rooms, "101");
		tapRow(guests, "游客一");
		assertTrue(texts(row(rooms, "101")).contains("游客一"));
		assertFalse(rowTexts(guests).toString().contains("游客一"));
		click(editor, R.id.saveTripRoom);
		// Saving finishes the editor and starts the review screen.
		assertTrue(editor.isFinishing());
		Intent review = nextIntent(editor);
		assertEquals(VM006_1EditTripRoomActivity.class.getName(), review.getComponent().getClassName());

		// the open assignment is what the tool opens now
		tapTool(main, "分房");
		VM006_1EditTripRoomActivity open = next(main, VM006_1EditTripRoomActivity.class);
		waitUntil("the assignment", () -> text(open, R.id.hotelName).equals("古城客栈"));
		ListView openRooms = list(open, R.id.mListView);
		// The review shows the two rooms plus a third row, whose button closes the assignment.
		assertEquals(3, rows(openRooms).size());
		row(openRooms, "101");
		row(openRooms, "102");
		rows(openRooms).get(2).findViewById(R.id.buttonName).performClick();
		waitToClose(open, "操作成功");

		List<String> history = history(review);
		assertEquals(2, history.size());
		// The first record starts with the hotel and ends with room 101 and its one guest.
		assertTrue(history.toString(), history.get(0).startsWith("古城客栈 ") && history.get(0).endsWith(" 101 入住  1  人 游客一"));
		tapTool(main, "分房");
		// Once the assignment is closed, the tool opens the editor again and not the review.
		assertEquals(VM006_2EditTripRoomActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}

	@Test
	public void anAssignmentNeedsAHotelAndRoomsAndIsKeptAsADraftWhenLeft() {
		MainActivity main = loginPhone(TRIP_PHONE);
		ActivityController<VM006_2EditTripRoomActivity> screen = openToolScreen(main, "分房", VM006_2EditTripRoomActivity.class);
		VM006_2EditTripRoomActivity editor = screen.get();
		// Each save attempt stops at the next missing piece: first the hotel, later the rooms.
		click(editor, R.id.saveTripRoom);
		assertEquals("请先输入宾馆名称。", toast());
		menu(editor, R.id.addHotel);
		// The add-hotel dialog refuses an empty name.
		dialog(editor, "AddHotelFragmentDialog").findViewById(R.id.commitBtn).performClick();
		assertEquals("请先输入宾馆", toast());
		((EditText) dialog(editor, "AddHotelFragmentDialog").findViewById(R.id.hotelName)).setText("湖边客栈");
		dialog(editor, "AddHotelFragmentDialog").findViewById(R.id.commitBtn).performClick();
		settle();
		assertEquals("湖边客栈", text(editor, R.id.hotelEt));
		click(editor, R.id.saveTripRoom);
		assertEquals("请先添加房间号，并且安排游客入住。", toast());
		// The blank entry is refused, and 201,,201 gives a single room 201, with a toast for the
		// repeat.
		VM006_4AddTripRoomActivity add = addRooms(editor, " ", "201,,201");
		assertTrue(add.isFinishing());
		assertTrue(ShadowToast.showedToast("请先输入房间号"));
		assertTrue(ShadowToast.showedToast("房间号：201不能重复添加"));
		assertEquals(1, rows(list(editor, R.id.mLeftListView)).size());
		// left unsaved: a draft, which is no record yet, and which the tool brings back
		screen.pause().stop().destroy();
		// The unsaved draft produces no record row.
		assertTrue(history(editor.getIntent()).isEmpty());
		VM006_2EditTripRoomActivity again = openTool(main, "分房", VM006_2EditTripRoomActivity.class);
		// Reopening the tool restores the draft's hotel and room.
		waitUntil("the draft", () -> text(again, R.id.hotelEt).equals("湖边客栈"));
		row(list(again, R.id.mLeftListView), "201");
	}
}
