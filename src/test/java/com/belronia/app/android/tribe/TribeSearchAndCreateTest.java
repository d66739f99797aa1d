/*
 * Covers finding and creating tribes through the app's screens. The search screen filters by typed
 * words, and a found tribe can be followed, chatted in and opened. A master creates a tribe either
 * on the one-screen form with a cover and labels or through the second, third and fourth steps,
 * and missing input is refused with toasts. Tribes and users are mostly made by direct backend
 * calls and then checked against the screens and later backend replies. find is the shared wait
 * that sends the words and polls until one tribe of that exact name is listed.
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
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.tribe.CreateTribeFirst;
import com.belronia.app.android.activity.tribe.CreateTribeFourth;
import com.belronia.app.android.activity.tribe.CreateTribeSecond;
import com.belronia.app.android.activity.tribe.CreateTribeThird;
import com.belronia.app.android.activity.tribe.GetTribeTwoType;
import com.belronia.app.android.activity.tribe.MyTribeDetailActivity;
import com.belronia.app.android.activity.tribe.UC001SearchTribeActivity;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Search tribes, follow one and open its group chat; create a tribe on one screen or through the
 * four steps, then find it in the lists.
 */
public class TribeSearchAndCreateTest extends TribeTestCase {

	/** The search screen opened from the tribe page. */
	private static UC001SearchTribeActivity search(MainActivity main) {
		// searchBtn on the tribe page opens the search screen; next returns the screen started
		// from main.
		tribePage(main).findViewById(R.id.searchBtn).performClick();
		return next(main, UC001SearchTribeActivity.class);
	}

	/** Searches words, until the one tribe found is the tribe of that name. */
	private static UC001SearchTribeActivity find(UC001SearchTribeActivity search, String words) {
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.mListView);
		// Waits for the unfiltered first page, more than two positions, so its late arrival is not
		// mistaken for the filtered reply.
		waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// On the search screen the id searchBtn names the text box itself.
		EditText box = (EditText) search.findViewById(R.id.searchBtn);
		box.setText(words);
		// IME_ACTION_SEND starts this search, where the member lists use IME_ACTION_SEARCH.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Three positions are one tribe plus the two non-tribe rows, as a page of 30 showing 32
		// positions implies; the name at position 1 must equal words exactly.
		waitUntil("the tribe " + words, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3
				&& words.equals(((TextView) row(list, 1).findViewById(R.id.tribeName)).getText().toString()));
		return search;
	}

	@Test
	public void aMemberFindsATribeFollowsItAndOpensItsChat() {
		String me = register(newPhone(), SEED_PASSWORD);
		String name = "徒步" + me;
		// me is master and only member, so the search row shows the intro and 1人.
		String umallid = tribe(me, name, "周末一起走", "徒步");
		UC001SearchTribeActivity search = find(search(login(me, SEED_PASSWORD)), name);
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.mListView);
		assertTrue(screenText(search).contains("周末一起走 | 1人 | 关注"));

		row(list, 1).findViewById(R.id.followBtn).performClick();
		// The button text changes once the follow reply is handled.
		waitUntil("followed", () -> "取消关注".equals(((TextView) row(list, 1).findViewById(R.id.followBtn)).getText().toString()));
		// 9 is 8, the member bit that member reads, plus 1.
		assertEquals(9, detail(me, umallid).get("st_praise").getAsInt());

		View chat = row(list, 1).findViewById(R.id.chatIcon);
		assertEquals(View.VISIBLE, chat.getVisibility());
		chat.performClick();
		Intent intent = nextIntent(search);
		// The chat intent carries chatType 2, the tribe's name and the hx_groupid of its detail.
		assertEquals(2, intent.getIntExtra("chatType", 0));
		assertEquals(name, intent.getStringExtra("group_name"));
		assertEquals(detail(me, umallid).get("hx_groupid").getAsString(), intent.getStringExtra("groupId"));
		start(intent, ChatActivity.class);

		// A tap on the row itself, not on its buttons, opens the tribe's detail with its umallid.
		tap(list, 1);
		MyTribeDetailActivity detail = next(search, MyTribeDetailActivity.class);
		assertEquals(umallid, detail.getIntent().getStringExtra("umallid"));
		assertEquals(name, ((TextView) detail.findViewById(R.id.left)).getText().toString());
	}

	@Test
	public void aNewSearchWhileTheNextPageLoadsShowsOnlyItsTribe() {
		// ten more tribes than the 21 seeded ones, so the list has a second page of its 30 a page
		String me = register(newPhone(), SEED_PASSWORD);
		// Ten tribes named with suffixes -0 to -9; the search below asks for -3 alone.
		for (int i = 0; i < 10; i++) {
			tribe(me, "翻页" + me + "-" + i, "", "徒步");
		}
		UC001SearchTribeActivity search = launch(UC001SearchTribeActivity.class);
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.mListView);
		// 32 positions are a page of 30 tribes plus the two extra rows; position 31 is the footer,
		// whose first child asks for the next page.
		waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 32);
		((ViewGroup) list.getAdapter().getView(31, null, list)).getChildAt(0).performClick();
		EditText box = (EditText) search.findViewById(R.id.searchBtn);
		box.setText("翻页" + me + "-3");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Waits only for the count to leave 32; settle then lets a late second page arrive, so the
		// 3 below shows it was dropped.
		waitUntil("the first page replaced", () -> list.getAdapter().getCount() != 32);
		settle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("翻页" + me + "-3", ((TextView) row(list, 1).findViewById(R.id.tribeName)).getText().toString());
	}

	@Test
	public void aMasterCreatesATribeWithCoverAndLabelsAndFindsItInTheList() throws Exception {
		// album stocks the picture grid that pickCover picks from.
		album("photo0.png", "photo1.png");
		MainActivity main = login(MASTER, SEED_PASSWORD);
		// The user's photo is kept to show at the end that picking a cover left it alone.
		String photo = UserInfo.getInstance().getPhoto();
		tribePage(main).findViewById(R.id.createTribeFrameLayout).performClick();
		Intent intent = nextIntent(main);
		CreateTribeFirst create = start(intent, CreateTribeFirst.class);

		pickCover(create, R.id.tribeAvatar);
		// The first two labels are picked; they come back below as the comma-joined tags.
		pickLabels(create, R.id.selectTribeLabelBtn, 2);
		String name = "新部落" + System.nanoTime();
		type(create, R.id.edit_tribeName, name);
		type(create, R.id.tribeDesc, " 一起看雪山 ");
		click(create, R.id.text_right);
		waitForToast("操作成功。");
		// back asserts the form is finishing after the success toast and hands its result to main.
		back(create, main, intent);

		AdapterView<?> list = (AdapterView<?>) tribePage(main).findViewById(R.id.mListView);
		// The new tribe is expected at position 1, the first tribe row of the tribe page.
		waitUntil("the new tribe on the tribe page", () -> ((TextView) row(list, 1).findViewById(R.id.tribeName)).getText().toString().equals(name));
		UC001SearchTribeActivity search = find(search(main), name);
		assertTrue(screenText(search).contains(name + " | 一起看雪山 | 1人"));
		// W001C with serch answers data[0].td[0], the record of the tribe found.
		JsonObject tribe = ac(MASTER, "W001C", "{\"serch\":\"" + name + "\"}").getAsJsonArray("data").get(0)
				.getAsJsonObject().getAsJsonArray("td").get(0).getAsJsonObject();
		assertEquals("徒步,摄影", tribe.get("tags").getAsString());
		// The stored cover is an uploaded file's address, not an empty value.
		assertTrue(tribe.get("photo").getAsString().startsWith("http://io.uploads.example/"));
		// the cover is the tribe's, not the user's own photo
		assertEquals(photo, UserInfo.getInstance().getPhoto());
	}

	@Test
	public void theFourStepsCreateATribeOfTheChosenTypes() {
		login(MASTER, SEED_PASSWORD);
		String name = "四步部落" + System.nanoTime();
		Intent intent = new Intent();
		intent.putExtra("edit_tribeName", name);
		// The second step is launched directly with the name a first step passes in
		// edit_tribeName.
		CreateTribeSecond second = launch(CreateTribeSecond.class, intent);
		click(second, R.id.iv_tribe_1);
		click(second, R.id.text_right);
		CreateTribeThird third = next(second, CreateTribeThird.class);
		AdapterView<?> grid = (AdapterView<?>) third.findViewById(R.id.gv_third_type);
		// Cells 0 and 2 of the type grid are picked; the fourth step lists them joined by 、 in
		// grid order.
		row(grid, 0).findViewById(R.id.typeName).performClick();
		row(grid, 2).findViewById(R.id.typeName).performClick();
		click(third, R.id.text_right);
		CreateTribeFourth fourth = next(third, CreateTribeFourth.class);
		assertTrue(screenText(fourth).contains("名称：" + name + " | 类别：户外 | 标签：徒步、露营"));
		click(fourth, R.id.text_right);
		waitForToast("创建部落成功。");
		// Creating finishes all three step screens.
		assertTrue(second.isFinishing() && third.isFinishing() && fourth.isFinishing());
		find(launch(UC001SearchTribeActivity.class), name);

		// the same type picker, for a caller that takes the picked names back
		intent = new Intent();
		// selectId chooses which grid of types loads; the picked cell comes back by name in
		// selectResult.
		intent.putExtra("selectId", 3);
		GetTribeTwoType types = launch(GetTribeTwoType.class, intent);
		row((AdapterView<?>) types.findViewById(R.id.gv_third_type), 1).findViewById(R.id.typeName).performClick();
		click(types, R.id.text_right);
		assertEquals("人文", shadowOf(types).getResultIntent().getStringExtra("selectResult"));
	}

	@Test
	public void creatingNeedsAMasterACoverANameLabelsAndTypes() {
		// A freshly registered user is no master, so the create tap gives a toast and starts no
		// screen.
		MainActivity main = login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		View page = tribePage(main);
		page.findViewById(R.id.createTribeFrameLayout).performClick();
		assertEquals("请先申请为达人。", toast());
		relogin(MASTER);
		// The same page view is reused after relogin; the tap now starts the form.
		page.findViewById(R.id.createTribeFrameLayout).performClick();
		CreateTribeFirst create = next(main, CreateTribeFirst.class);
		click(create, R.id.text_right);
		assertEquals("请先选择部落封面照。", toast());
		click(create, R.id.tribeAvatar);
		ImageItem picture = new ImageItem();
		picture.imagePath = "/sdcard/DCIM/a.jpg";
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		images.add(picture);
		// The picker screen is not run: its result, one ImageItem, is given with the intent the
		// cover tap started.
		shadowOf(create).receiveResult(nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("images", images));
		click(create, R.id.text_right);
		assertEquals("请先输入部落名称", toast());
		// With cover and name but no labels, the form still refuses.
		type(create, R.id.edit_tribeName, "没有标签");
		click(create, R.id.text_right);
		assertEquals("请先选择部落标签", toast());
		assertFalse(create.isFinishing());

		CreateTribeSecond second = launch(CreateTribeSecond.class, new Intent().putExtra("edit_tribeName", "没有类型"));
		click(second, R.id.text_right);
		assertEquals("请选择类型！", toast());
		// The third step is launched with the type a second step would pass.
		CreateTribeThird third = launch(CreateTribeThird.class, new Intent().putExtra("selectId", 1).putExtra("selectName", "户外"));
		// row 0 waits for the type grid before confirming with nothing picked.
		row((AdapterView<?>) third.findViewById(R.id.gv_third_type), 0);
		click(third, R.id.text_right);
		assertEquals("请先选择类型。", toast());
		// No started screen means the refusal kept the flow at the third step.
		assertEquals(null, shadowOf(third).getNextStartedActivity());
	}
}
