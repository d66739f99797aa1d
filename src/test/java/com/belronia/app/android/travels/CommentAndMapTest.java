/*
 * Checks a post's comment screen and the map page opened from it. Posts are made through publishAs
 * with phone-derived text, so each test finds its own row. openComments reaches the comment screen
 * by clicking that row in the Travels tab's first page and starting the intent it fired. The map
 * tests check the title, the loaded page address, and what the share dialog will send. One of them
 * reads the dialog's private bitmapUrl field through reflection.
 */
package com.belronia.app.android.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.MapWebViewActivity;
import com.belronia.app.android.activity.travels.SearchUserCatIndiaActivity;
import com.belronia.app.android.activity.travels.VD001_3CommontTravelsActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.widget.ShareDialog;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * A post's comments (read and write) and its map page, shared with the sharer's mark and the
 * post's first picture.
 */
public class CommentAndMapTest extends TravelsCase {

	@Test
	public void commentOnAPostAndReadItsComments() {
		String phone = register(newPhone(), SEED_PASSWORD);
		String note = publishAs(phone, "1", "雷峰塔的黄昏" + phone, "浙江杭州");
		VD001_3CommontTravelsActivity comments = openComments(login(phone, SEED_PASSWORD), note);
		// The comment screen repeats the note in travelDesc, confirming the right post was opened.
		assertEquals(note, text(comments.getWindow().getDecorView(), R.id.travelDesc));

		click(comments, R.id.sendComment);
		assertEquals("请先输入评论内容。", toast());
		type(comments, R.id.commentContent, "雪山真美" + phone);
		click(comments, R.id.sendComment);
		// The input box is cleared as soon as send is tapped, before the success toast is waited
		// for.
		assertEquals("", text(comments.getWindow().getDecorView(), R.id.commentContent));
		waitForToast("评论成功");
		ListView list = (ListView) comments.findViewById(R.id.mListView);
		waitUntil("the comment", () -> items(list, R.id.commentContent).contains("雪山真美" + phone));
	}

	@Test
	public void aPostsMapPageIsSharedWithTheSharersMark() {
		String phone = register(newPhone(), SEED_PASSWORD);
		String note = publishAs(phone, "1", "灵隐寺的晨钟" + phone, "灵隐寺");
		VD001_3CommontTravelsActivity comments = openComments(login(phone, SEED_PASSWORD), note);
		click(comments, R.id.text_right);
		MapWebViewActivity map = start(nextIntent(comments), MapWebViewActivity.class);
		// The map page's title is a fixed prefix joined to the place given when publishing.
		assertEquals("猫印·灵隐寺", text(map.getWindow().getDecorView(), R.id.left));
		String url = shadowOf((WebView) map.findViewById(R.id.mWebView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://app.example/r/map.html?yid=Y"));

		click(map, R.id.relative_right);
		settle();
		ShareDialog share = (ShareDialog) map.getSupportFragmentManager().findFragmentByTag("ShareDialog");
		// The share link is the loaded map address plus an up parameter made of the sharer's hx
		// user and the VD003 suffix.
		assertEquals(url + "&up=" + UserInfo.getInstance().getHx_user() + "VD003", share.getShareUrl());
		share.getView().findViewById(R.id.btn_weixin).performClick();
		waitForToast("分享成功");
	}

	@Test
	public void aPostWithTwoPicturesSharesItsFirstFromTheMapPage() throws Exception {
		// This seeded account's note is reached through the My tab's travels entry rather than the
		// Travels tab.
		MainActivity main = login("13800000001", SEED_PASSWORD);
		click(main, R.id.linear_button1);
		click(main, R.id.mTravelsLayout);
		SearchUserCatIndiaActivity mine = start(nextIntent(main), SearchUserCatIndiaActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.mListView);
		String note = "今天的玉龙雪山格外清楚，云都散开了。";
		waitUntil("her note", () -> items(list, R.id.mContent).contains(note));
		row(list, note).findViewById(R.id.mContent).performClick();
		VD001_3CommontTravelsActivity comments = start(nextIntent(mine), VD001_3CommontTravelsActivity.class);
		click(comments, R.id.text_right);
		MapWebViewActivity map = start(nextIntent(comments), MapWebViewActivity.class);
		click(map, R.id.relative_right);
		settle();
		ShareDialog share = (ShareDialog) map.getSupportFragmentManager().findFragmentByTag("ShareDialog");
		// bitmapUrl is private, so reflection reads which picture the dialog will share; it must
		// be the post's first.
		Field picture = ShareDialog.class.getDeclaredField("bitmapUrl");
		picture.setAccessible(true);
		assertEquals("http://app.example/img/5fa8d3.png", picture.get(share));
	}

	/** Taps the note in the Travels tab, which opens its comments. */
	private static VD001_3CommontTravelsActivity openComments(MainActivity main, String note) {
		ListView notes = page(travelsTab(main), 0);
		row(notes, note).findViewById(R.id.mContent).performClick();
		Intent asked = nextIntent(main);
		return start(asked, VD001_3CommontTravelsActivity.class);
	}
}
