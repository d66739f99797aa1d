/*
 * Checks a master's profile screen and a non-master's own profile. profile launches the master
 * screen with an umallid and waits until its title shows the one seeded master these tests open.
 * Expected tab counts and page sizes come from recordcount with serch set to ### plus that
 * umallid, so the labels and the paging follow the server's data. Each test first logs in a newly
 * registered account.
 */
package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.ranking.UserStoreActivity;
import com.belronia.app.android.activity.ranking.UserTribeActivity;
import com.belronia.app.android.activity.ranking.VV001MasterDetailActivity;
import com.belronia.app.android.activity.ranking.VV001NoVipMasterDetailActivity;
import com.belronia.app.android.activity.travels.SearchUserCatIndiaActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.VV001_1MasterTravelsFragment;

import org.junit.Test;

/**
 * A master's or user's profile: its header, follow and chat, its routes and travels pages, and the
 * entries to his store, his tribes, his travels and his questions.
 */
public class ProfileTest extends MastersCase {

	/**
	 * The wait on the title means the callers can read views that the load fills.
	 */
	private static VV001MasterDetailActivity profile(String umallid) {
		Intent intent = new Intent();
		intent.putExtra("umallid", umallid);
		VV001MasterDetailActivity profile = launch(VV001MasterDetailActivity.class, intent);
		waitUntil("the profile", () -> "周远山".equals(((TextView) profile.findViewById(R.id.left)).getText().toString()));
		return profile;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void followAMasterChatWithHimAndLikeHisTravels() {
		login(register(newPhone(), "123456"), "123456");
		String zhou = masterId("周远山");
		VV001MasterDetailActivity profile = profile(zhou);
		// Expected labels are built from the live counts: 12 routes give 线路(12).
		String routes = "线路(" + recordcount("R001C", "serch", "###" + zhou) + ")";
		String travels = "游记(" + recordcount("Y001C", "serch", "###" + zhou) + ")";
		waitUntil("his routes and travels counted", () -> text(profile, R.id.roadBtn).equals(routes)
				&& text(profile, R.id.travelsBtn).equals(travels));
		// The fan count is read first so the check is relative.
		String fans = text(profile, R.id.userFans);

		click(profile, R.id.followBtn);
		waitUntil("followed", () -> "取消关注".equals(text(profile, R.id.followBtn)));
		// A second profile is opened to read the fan count fresh from the server, not from this
		// screen's own change.
		assertEquals(Integer.parseInt(fans) + 1, Integer.parseInt(text(profile(zhou), R.id.userFans)));
		click(profile, R.id.followBtn);
		waitUntil("unfollowed", () -> "关注".equals(text(profile, R.id.followBtn)));

		click(profile, R.id.relative_right);
		// The chat intent carries the master's umallid as userId and his name as hisName.
		Intent chat = nextIntent(profile);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(zhou, chat.getStringExtra("userId"));
		assertEquals("周远山", chat.getStringExtra("hisName"));

		// his travels page: a like counts at once
		click(profile, R.id.travelsBtn);
		// Switching to the travels tab makes its fragment's list load.
		ListView list = (ListView) page(profile, VV001_1MasterTravelsFragment.class).getView().findViewById(R.id.mListView);
		waitUntil("his travels", () -> rows(list) > 0);
		TextView likes = (TextView) row(list, 1).findViewById(R.id.mZanNum);
		String before = likes.getText().toString();
		// Tapping the count likes the travel; after the toast the same row must show one more.
		likes.performClick();
		waitForToast("操作成功。");
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(((TextView) row(list, 1).findViewById(R.id.mZanNum)).getText().toString()));
	}

	@Test
	public void hisStoreAndHisTribes() {
		login(register(newPhone(), "123456"), "123456");
		String zhou = masterId("周远山");
		VV001MasterDetailActivity profile = profile(zhou);

		click(profile, R.id.userStore);
		UserStoreActivity store = next(profile, UserStoreActivity.class);
		GridView grid = (GridView) store.findViewById(R.id.mGridView);
		int routes = recordcount("R001C", "serch", "###" + zhou);
		// The store's first page holds 30 routes, or the whole total if that is smaller: 12 routes
		// show 12, while 45 show 30 and then 15.
		waitUntil("his first page", () -> rows(grid) == Math.min(30, routes));
		pullToTheEnd(grid, routes);

		click(profile, R.id.userTribe);
		UserTribeActivity tribes = next(profile, UserTribeActivity.class);
		ListView list = (ListView) tribes.findViewById(R.id.mListView);
		int his = recordcount("W001C", "serch", "###" + zhou);
		// The tribes list follows the same rule, at most 30 rows on its first page.
		waitUntil("his tribes", () -> rows(list) == Math.min(30, his));
		int food = positionOf(list, "成都美食部落");
		// The tribe is found by name, then followed from its own row.
		tapIn(list, food, R.id.followBtn);
		waitUntil("followed", () -> "取消关注".equals(((TextView) row(list, food).findViewById(R.id.followBtn)).getText().toString()));
	}

	@Test
	public void theQuestionEntriesListQuestionsNotTravels() {
		login(register(newPhone(), "123456"), "123456");
		String zhou = masterId("周远山");
		VV001MasterDetailActivity profile = profile(zhou);
		// The travels entry opens the user content search with type 1; the questions entry uses
		// type 4.
		click(profile, R.id.userTravelsLayout);
		Intent travels = nextIntent(profile);
		assertEquals(SearchUserCatIndiaActivity.class.getName(), travels.getComponent().getClassName());
		assertEquals("1", travels.getStringExtra("type"));
		click(profile, R.id.userQustionLayout);
		assertEquals("4", nextIntent(profile).getStringExtra("type"));

		// the own profile of a user who is no master
		MainActivity main = launch(MainActivity.class);
		// editMyMessage opens the logged-in non-master's own profile.
		click(main, R.id.editMyMessage);
		VV001NoVipMasterDetailActivity own = next(main, VV001NoVipMasterDetailActivity.class);
		click(own, R.id.userQustionLayout);
		Intent questions = nextIntent(own);
		// The questions entry passes the user's own hx id as unmailId.
		assertEquals(UserInfo.getInstance().getHx_user(), questions.getStringExtra("unmailId"));
		assertEquals("4", questions.getStringExtra("type"));
		// its only page is his travels: the tab's cursor stays on screen under it
		click(own, R.id.travelsBtn);
		// The cursor's left margin must stay under the display width, which keeps the cursor on
		// screen.
		int left = ((FrameLayout.LayoutParams) own.findViewById(R.id.look_cursor).getLayoutParams()).leftMargin;
		assertTrue(left < MyApplication.getInstance().getDiaplayWidth());
	}
}
