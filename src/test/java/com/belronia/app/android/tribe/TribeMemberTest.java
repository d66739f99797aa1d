/*
 * Drives the tribe member screens through the app. The owner opens the member grid from the
 * tribe's detail, adds a fan and a follow through the type picker and the list pickers, and
 * removes one. A plain member sees the same grid without delete marks. Fan and follow lists are
 * searched while their next page is still loading. Most tests register fresh phones and set up
 * follows and tribes by direct backend calls before logging in, then compare grids as one
 * space-joined string built by grid.
 */
package com.belronia.app.android.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.tribe.AddMemberFensiActivity;
import com.belronia.app.android.activity.tribe.AddMemberGuanzhuActivity;
import com.belronia.app.android.activity.tribe.AddOrDeleteMemberActivity;
import com.belronia.app.android.activity.tribe.MyMemberFensiActivity;
import com.belronia.app.android.activity.tribe.MyMemberGuanzhuActivity;
import com.belronia.app.android.activity.tribe.MyTribeDetailActivity;
import com.belronia.app.android.activity.tribe.SelectAddMemberTypeActivity;
import com.belronia.app.android.activity.tribe.TribeDetialActivity;
import com.belronia.app.android.activity.tribe.TribeFansActivity;
import com.belronia.app.android.beans.FollowerBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A tribe's members: the master adds people from his fans and his follows and removes them; the
 * fans and follows of someone; the member grid of a tribe not joined.
 */
public class TribeMemberTest extends TribeTestCase {

	/** The user's nickname as registered: "用户" and the phone's last four digits. */
	private static String nick(String phone) {
		// substring(7) keeps the characters from index 7 on, so an eleven-digit phone gives its
		// last four digits: a phone ending 0001 gives 用户0001.
		return "用户" + phone.substring(7);
	}

	/** The names in a member grid, in order ("+" for the add cell). */
	private static String grid(Activity a, int id) {
		// Reads every adapter position in order; a cell whose member_name_2 is not VISIBLE is
		// taken as the add cell and written as "+".
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// row waits for the cell at i to be laid out before its name view is read.
			TextView name = (TextView) row(grid, i).findViewById(R.id.member_name_2);
			sb.append(name.getVisibility() == View.VISIBLE ? name.getText() : "+").append(' ');
		}
		// trim drops the one space left after the last cell, so an owner, a fan and the add cell
		// read "name1 name2 +".
		return sb.toString().trim();
	}

	/** From the add cell through the kind of list (fans or follows) to its first person, picked. */
	private static void add(AddOrDeleteMemberActivity members, int kind, Class<? extends Activity> picker) {
		AdapterView<?> grid = (AdapterView<?>) members.findViewById(R.id.mGridView);
		// The add cell is the grid's last position, count - 1.
		tap(grid, grid.getAdapter().getCount() - 1);
		// The intent is kept so the type screen's result can later be handed back to members with
		// the same intent.
		Intent toType = nextIntent(members);
		SelectAddMemberTypeActivity type = start(toType, SelectAddMemberTypeActivity.class);
		// kind is the view id of a row on the type screen, fensiLayout or guanzhuLayout, and
		// picker must be the screen that row starts, since start asserts the intent names it.
		click(type, kind);
		Intent toList = nextIntent(type);
		Activity list = start(toList, picker);
		// People start at position 1, as in the item loop of searchWhileTheNextPageLoads; clicking
		// rootView marks the person, and text_right confirms.
		row((AdapterView<?>) list.findViewById(R.id.mListView), 1).findViewById(R.id.rootView).performClick();
		click(list, R.id.text_right);
		// Results go back in order, the list's to the type screen and then the type screen's to
		// members, each with the intent that started it; back asserts each screen is finishing.
		back(list, type, toList);
		back(type, members, toType);
	}

	/**
	 * In a follow or fan list with a first page shown, the next page is asked for and, before it
	 * comes, "旅行达人" is searched: the list shows the 14 found alone.
	 */
	private static void searchWhileTheNextPageLoads(Activity screen) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.mListView);
		// Waits until the first page has a person at position 1 before the footer is used.
		row(list, 1);
		// The footer is the adapter's last position; its first child is the text whose click asks
		// for the next page.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		TextView more = (TextView) ((ViewGroup) footer).getChildAt(0);
		more.performClick();
		EditText search = (EditText) screen.findViewById(R.id.searchET);
		search.setText("旅行达人");
		// The search is sent while the next-page request is still out.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The wait ends when the footer text becomes 没有更多了, which the test takes as the found list
		// being complete.
		waitUntil("the found, all there is", () -> "没有更多了".equals(more.getText().toString()));
		// settle lets a late reply to the page request run, so a page arriving after the search
		// would show in the count below.
		settle();
		List<String> names = new ArrayList<String>();
		// Positions 1 through count - 2 are people, skipping position 0 and the footer.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			names.add(((FollowerBean) list.getAdapter().getItem(i)).getNickname());
		}
		// Exactly 14 means the search's own results and nothing from the interrupted page.
		assertEquals(names.toString(), 14, names.size());
		assertTrue(names.toString(), names.stream().allMatch(n -> n.startsWith("旅行达人")));
	}

	/**
	 * The same check runs on four screens: the seeded user's fan picker and fan list, then, as the
	 * new phone, its follow picker and follow list.
	 */
	@Test
	public void aNewSearchWhileTheNextPageLoadsShowsOnlyItsResults() {
		// 林小溪 (13800000001) has 33 fans, more than a page of 30; the new phone follows 16 (the 14
		// 旅行达人 and two 北京向导), more than a page of 15
		String me = register(newPhone(), SEED_PASSWORD);
		for (int i = 1; i <= 16; i++) {
			// i from 1 to 14 gives the two-digit suffixes 01 to 14; i of 15 and 16 gives suffixes
			// 1 and 2 of the second series, 16 follows in all.
			follow(me, i <= 14 ? String.format("138000100%02d", i) : "1380002000" + (i - 14));
		}
		login("13800000001", SEED_PASSWORD);
		searchWhileTheNextPageLoads(launch(AddMemberFensiActivity.class));
		Intent fans = new Intent();
		// hxUser returns "U" plus the id; substring(1) leaves the bare id these screens take in
		// userId.
		fans.putExtra("userId", hxUser("13800000001").substring(1));
		searchWhileTheNextPageLoads(launch(MyMemberFensiActivity.class, fans));
		// relogin goes through the login screen, so the follow screens load as the new phone.
		relogin(me);
		searchWhileTheNextPageLoads(launch(AddMemberGuanzhuActivity.class));
		Intent follows = new Intent();
		follows.putExtra("userId", hxUser(me).substring(1));
		searchWhileTheNextPageLoads(launch(MyMemberGuanzhuActivity.class, follows));
	}

	/**
	 * The fan follows the owner and the owner follows the idol, so each picker shows exactly one
	 * person at position 1.
	 */
	@Test
	public void theMasterAddsAFanAndAFollowAndRemovesThem() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String fan = register(newPhone(), SEED_PASSWORD);
		String idol = register(newPhone(), SEED_PASSWORD);
		follow(fan, owner);
		follow(owner, idol);
		String name = "成员" + owner;
		// The owner is the new tribe's only member, hence the first grid of owner and add cell.
		String umallid = tribe(owner, name, "", "徒步");
		login(owner, SEED_PASSWORD);
		MyTribeDetailActivity detail = launch(MyTribeDetailActivity.class, detailIntent(umallid, name));
		tap((AdapterView<?>) detail.findViewById(R.id.memberAvatarGridView), 0);
		Intent intent = nextIntent(detail);
		// For the owner the member screen opens in edit mode.
		assertTrue(intent.getBooleanExtra("isEdit", false));
		AddOrDeleteMemberActivity members = start(intent, AddOrDeleteMemberActivity.class);
		assertEquals(nick(owner) + " +", grid(members, R.id.mGridView));

		// The owner's own delete mark removes nobody; a toast points to the leave button.
		row((AdapterView<?>) members.findViewById(R.id.mGridView), 0).findViewById(R.id.deleteMark).performClick();
		assertEquals("您如果想退出部落，可点击部落主页的退出部落按钮", toast());

		add(members, R.id.fensiLayout, AddMemberFensiActivity.class);
		// The grid changes asynchronously, so the exact string is polled: owner, fan, add cell.
		waitUntil("the fan in the grid", () -> grid(members, R.id.mGridView).equals(nick(owner) + " " + nick(fan) + " +"));
		add(members, R.id.guanzhuLayout, AddMemberGuanzhuActivity.class);
		waitUntil("the follow in the grid", () -> grid(members, R.id.mGridView).equals(nick(owner) + " " + nick(fan) + " " + nick(idol) + " +"));
		// member reads bit 3 (value 8) of st_praise from each person's own detail reply.
		assertTrue(member(fan, umallid) && member(idol, umallid));

		row((AdapterView<?>) members.findViewById(R.id.mGridView), 1).findViewById(R.id.deleteMark).performClick();
		// Position 1 is the fan; its delete mark opens a popup whose clearMessageBtn confirms.
		popup().findViewById(R.id.clearMessageBtn).performClick();
		waitUntil("the fan removed", () -> grid(members, R.id.mGridView).equals(nick(owner) + " " + nick(idol) + " +"));
		assertFalse(member(fan, umallid));

		// left_img finishes the member screen, and its result goes back to the detail, which then
		// shows two members and no add cell.
		click(members, R.id.left_img);
		back(members, detail, intent);
		assertEquals(nick(owner) + " " + nick(idol), grid(detail, R.id.memberAvatarGridView));
		assertEquals("2", ((TextView) detail.findViewById(R.id.tribeNumer)).getText().toString());
	}

	/**
	 * me joins by a direct W002A call with property 0, so me is a member without being the master.
	 */
	@Test
	public void aPickerNeedsAChoiceAndAMemberOnlyViewsTheMembers() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String me = register(newPhone(), SEED_PASSWORD);
		String umallid = tribe(owner, "看看" + owner, "", "徒步");
		ac(me, "W002A", "{\"wtid\":\"" + umallid + "\",\"userid\":\"" + hxUser(me).substring(1) + "\",\"property\":\"0\"}");
		login(me, SEED_PASSWORD);
		AddMemberFensiActivity fans = launch(AddMemberFensiActivity.class);
		// row 0 waits for the fan list to load; text_right with nobody picked gives a toast and
		// keeps the screen open.
		row((AdapterView<?>) fans.findViewById(R.id.mListView), 0);
		click(fans, R.id.text_right);
		assertEquals("请选择需要邀请的粉丝。", toast());
		assertFalse(fans.isFinishing());

		MyTribeDetailActivity detail = launch(MyTribeDetailActivity.class, detailIntent(umallid, "看看" + owner));
		tap((AdapterView<?>) detail.findViewById(R.id.memberAvatarGridView), 0);
		Intent intent = nextIntent(detail);
		// The default of true makes this false come from the extra itself, not from its absence.
		assertFalse(intent.getBooleanExtra("isEdit", true));
		AddOrDeleteMemberActivity members = start(intent, AddOrDeleteMemberActivity.class);
		assertEquals(nick(owner) + " " + nick(me), grid(members, R.id.mGridView));
		// A plain member's grid shows both names but no delete mark.
		assertEquals(View.GONE, row((AdapterView<?>) members.findViewById(R.id.mGridView), 0).findViewById(R.id.deleteMark).getVisibility());
	}

	/**
	 * me has one fan and one follow, and the idol's tribe is one me has not joined.
	 */
	@Test
	public void someonesFansAndFollowsAndATribesMembers() {
		String me = register(newPhone(), SEED_PASSWORD);
		String fan = register(newPhone(), SEED_PASSWORD);
		String idol = register(newPhone(), SEED_PASSWORD);
		follow(fan, me);
		follow(me, idol);
		String umallid = tribe(idol, "粉丝" + idol, "", "徒步");
		MainActivity main = login(me, SEED_PASSWORD);
		click(main, R.id.linear_button1);
		click(main, R.id.fansLayout);
		MyMemberFensiActivity fans = next(main, MyMemberFensiActivity.class);
		// The fan row reads 1 follow and 0 fans; the follow row below reads 0 follows and 1 fan.
		waitUntil("the fan", () -> screenText(fans).contains(nick(fan) + " | 关注  | 1 | 粉丝  | 0"));
		click(main, R.id.followLayout);
		MyMemberGuanzhuActivity follows = next(main, MyMemberGuanzhuActivity.class);
		waitUntil("the follow", () -> screenText(follows).contains(nick(idol) + " | 关注  | 0 | 粉丝  | 1"));

		Intent intent = new Intent();
		intent.putExtra("id", umallid);
		TribeDetialActivity tribe = launch(TribeDetialActivity.class, intent);
		// The member count text is empty until the detail reply arrives, so its length gates the
		// click.
		waitUntil("the detail", () -> ((TextView) tribe.findViewById(R.id.tribeNumer)).getText().length() > 0);
		click(tribe, R.id.avatarTotalLayout);
		TribeFansActivity members = next(tribe, TribeFansActivity.class);
		// The idol, master and only member, is the first cell, read through member_name rather
		// than member_name_2.
		settle();
		assertEquals(nick(idol), ((TextView) row((AdapterView<?>) members.findViewById(R.id.mGridView), 0)
				.findViewById(R.id.member_name)).getText().toString());
	}
}
