package com.belronia.app.android.travels;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.travels.SearchUserCatIndiaActivity;
import com.belronia.app.android.activity.travels.UD001SearchTravelsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Searching the posts, and a user's own posts of one kind.
 */
public class SearchTravelsTest extends TravelsCase {

	@Test
	public void searchPostsByAWordAndClearTheSearch() {
		String other = register(newPhone(), SEED_PASSWORD);
		publishAs(other, "5", "鼓浪屿的小路" + other, "福建厦门");
		MainActivity main = launch(MainActivity.class);
		travelsTab(main).getView().findViewById(R.id.searchBtn).performClick();
		UD001SearchTravelsActivity search = start(nextIntent(main), UD001SearchTravelsActivity.class);
		ListView list = (ListView) search.findViewById(R.id.mListView);
		EditText word = (EditText) search.findViewById(R.id.searchBtn);
		waitUntil("the first page", () -> items(list, R.id.mContent).size() > 1);

		word.setText("鼓浪屿的小路" + other);
		word.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitUntil("the one post found", () -> items(list, R.id.mContent).equals(Collections.singletonList("鼓浪屿的小路" + other)));
		word.setText("");
		waitUntil("every post again", () -> items(list, R.id.mContent).size() > 1);

		// with more than a page of posts, a word sent while the next page is still loading shows
		// its results alone
		for (int i = 0; i < 30; i++) {
			publishAs(other, "5", "海边的脚印" + i + other, "福建厦门");
		}
		searchWhileTheNextPageLoads(launch(UD001SearchTravelsActivity.class), "鼓浪屿的小路" + other);
	}

	/**
	 * With a first page shown, the next page is asked for and, before it comes, the title is
	 * searched: the list shows that one post alone.
	 */
	private static void searchWhileTheNextPageLoads(Activity screen, String title) {
		ListView list = (ListView) screen.findViewById(R.id.mListView);
		waitUntil("the first page", () -> !items(list, R.id.mContent).isEmpty());
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		EditText word = (EditText) screen.findViewById(R.id.searchBtn);
		word.setText(title);
		word.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitUntil("the one post found", () -> items(list, R.id.mContent).contains(title));
		settle();
		assertEquals(Collections.singletonList(title), items(list, R.id.mContent));
	}

	@Test
	public void myNotesListOnlyMyNotes() {
		String phone = register(newPhone(), SEED_PASSWORD);
		publishAs(phone, "1", "我的猫印" + phone, "");
		publishAs(phone, "4", "我的问答" + phone, "");
		MainActivity main = login(phone, SEED_PASSWORD);
		click(main, R.id.linear_button1);
		click(main, R.id.mTravelsLayout);
		SearchUserCatIndiaActivity mine = start(nextIntent(main), SearchUserCatIndiaActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.mListView);
		waitUntil("my notes", () -> !items(list, R.id.mContent).isEmpty());
		assertEquals(Arrays.asList("我的猫印" + phone), items(list, R.id.mContent));

		// with more than a page of notes, a word sent while the next page is still loading shows
		// its results alone
		for (int i = 0; i < 30; i++) {
			publishAs(phone, "1", "路上的猫印" + i + phone, "");
		}
		click(main, R.id.mTravelsLayout);
		searchWhileTheNextPageLoads(start(nextIntent(main), SearchUserCatIndiaActivity.class), "我的猫印" + phone);
	}
}
