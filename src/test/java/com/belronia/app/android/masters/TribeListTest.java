/*
 * Drives the Master tab's tribe list under Robolectric against the service. Each test logs in a
 * user or launches the app, opens the list through tribes, and then asserts on row views that it
 * finds by tribe name rather than by fixed position. followLabel and members look up the row again
 * on every call, so the lookups still work after the list refreshes. A change made on a tribe's
 * detail page is checked on the list only after the test passes the detail activity's result back
 * to MainActivity with receiveResult.
 */
package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.tribe.MyTribeDetailActivity;
import com.belronia.app.android.beans.UC001TribeListItemBean;
import com.belronia.app.android.fragment.UC001TribeListFragment;

import org.junit.Test;

/**
 * The Master tab's tribe page: tribes near the destination, follow one, open its detail, chat in
 * one's own tribe, and its paging.
 */
public class TribeListTest extends MastersCase {

	/**
	 * Taps the bottom-bar button and then the tribe selector, and takes the ListView from the
	 * UC001TribeListFragment page. The wait for a non-empty list keeps callers from reading rows
	 * before the first page has arrived.
	 */
	private static ListView tribes(MainActivity main) {
		click(main, R.id.linear_button3);
		click(main, R.id.selectTribeBtn);
		ListView list = (ListView) page(main, UC001TribeListFragment.class).getView().findViewById(R.id.mListView);
		waitUntil("tribes", () -> rows(list) > 0);
		return list;
	}

	/**
	 * Reads the follow button text of the named tribe's row, finding the row again on each call so
	 * that a polling waitUntil sees it after any refresh.
	 */
	private static String followLabel(ListView list, String tribe) {
		return ((TextView) row(list, positionOf(list, tribe)).findViewById(R.id.followBtn)).getText().toString();
	}

	@Test
	public void followATribeOpenItAndChatInOnesOwn() {
		// The tribe is created through the API with action W001A before the app logs in, so the
		// list shows a tribe this user owns. Its name carries the new phone number, which ties it
		// to this test's user.
		String phone = register(newPhone(), "123456");
		String mine = "部落" + phone;
		postAs(phone, "http://api.service.example/api", "{\"ac\":\"W001A\",\"ad\":{\"wname\":\"" + mine + "\"}}");
		MainActivity main = login(phone, "123456");
		ListView list = tribes(main);

		// a member sees the group chat of his tribe
		int own = positionOf(list, mine);
		tapIn(list, own, R.id.chatIcon);
		Intent chat = nextIntent(main);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The intent must carry chatType 2 and the group id of the bean at the tapped row, not
		// just name the chat activity.
		assertEquals(2, chat.getIntExtra("chatType", 0));
		assertEquals(((UC001TribeListItemBean) list.getItemAtPosition(own)).getHx_groupid(), chat.getStringExtra("groupId"));

		// of another tribe he is no member: no chat, but he may follow it
		String other = "成都美食部落";
		// This is a tribe the new user never joined: its row hides the chat icon, while its follow
		// button still works.
		assertEquals(View.INVISIBLE, row(list, positionOf(list, other)).findViewById(R.id.chatIcon).getVisibility());
		tapIn(list, positionOf(list, other), R.id.followBtn);
		// The label is polled rather than read once, because the row changes only after the follow
		// completes.
		waitUntil("followed", () -> "取消关注".equals(followLabel(list, other)));

		// he unfollows it on its detail page; back on the list the row shows it
		tapRow(list, positionOf(list, other));
		Intent open = nextIntent(main);
		// Robolectric records a started intent but does not start its activity, so the detail page
		// is launched by hand from the intent the row produced.
		MyTribeDetailActivity detail = launch(MyTribeDetailActivity.class, open);
		TextView detailFollow = (TextView) detail.findViewById(R.id.followBtn);
		// Waiting for the followed state on the detail page confirms that the page has loaded
		// before its follow toggle is clicked.
		waitUntil("the detail", () -> "取消关注".equals(detailFollow.getText().toString()));
		click(detail, R.id.editorOrFollowLayout);
		waitUntil("unfollowed", () -> "关注".equals(detailFollow.getText().toString()));
		click(detail, R.id.left_img);
		// The row's label is checked only after the detail's result is passed back to
		// MainActivity, which is the path by which the list learns of the unfollow.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals("关注", followLabel(list, other));
	}

	@Test
	public void joiningATribeOnItsDetailPageUpdatesItsRow() {
		String owner = register(newPhone(), "123456");
		String tribe = "加入" + owner;
		postAs(owner, "http://api.service.example/api", "{\"ac\":\"W001A\",\"ad\":{\"wname\":\"" + tribe + "\"}}");
		// A second, freshly registered user logs in, so the tribe has only its owner as a member
		// and the row reads 1人.
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		ListView list = tribes(main);
		assertEquals("1人", members(list, tribe));

		tapRow(list, positionOf(list, tribe));
		Intent open = nextIntent(main);
		MyTribeDetailActivity detail = launch(MyTribeDetailActivity.class, open);
		TextView count = (TextView) detail.findViewById(R.id.tribeNumer);
		waitUntil("the detail", () -> "1".equals(count.getText().toString()));
		// The click on deleteAndExit here is the join step: afterwards the page finishes on its
		// own, and the test waits for that before reading its result code.
		click(detail, R.id.deleteAndExit);
		waitUntil("the page closed", detail::isFinishing);
		// The detail's own result code is passed on, whatever it is, unlike the follow test, which
		// passes RESULT_OK.
		shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Joining raises the row's count from 1人 to 2人 and shows the chat icon that rows of
		// non-members hide.
		assertEquals("2人", members(list, tribe));
		assertEquals(View.VISIBLE, row(list, positionOf(list, tribe)).findViewById(R.id.chatIcon).getVisibility());
	}

	private static String members(ListView list, String tribe) {
		return ((TextView) row(list, positionOf(list, tribe)).findViewById(R.id.tribeMembers)).getText().toString();
	}

	@Test
	public void theListLoadsPagesOfTwentyUntilTheLastOne() {
		// The expected total comes from recordcount for W001C before the list loads, and the rows
		// loaded at the end must match it.
		int tribes = recordcount("W001C");
		ListView list = tribes(launch(MainActivity.class));
		// The first page holds 20 rows, so this test needs more than 20 tribes on the service;
		// with fewer, this assertion fails.
		assertEquals(20, rows(list));
		// Each pass loads one more page while the footer offers more, and waits until the row
		// count passes its value from before the load. For example, 45 tribes load as 20, then 40,
		// then 45, after which the footer changes and the loop ends.
		while ("点击加载更多".equals(footer(list).getText().toString())) {
			int before = rows(list);
			loadMore(list);
			waitUntil("the next page", () -> rows(list) > before);
		}
		assertEquals(tribes, rows(list));
		assertEquals("没有更多了", footer(list).getText().toString());
	}
}
