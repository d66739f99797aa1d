/*
 * Posts each of the five kinds from the Travels tab's add menu, then finds the new row in that
 * kind's page. Pages 0 to 4 hold note, question, partner call, silk bag and solitaire. Each test
 * logs in a new account through loginAsNewUser, which fills the main and tab fields. form records
 * its start intent in started so handBack can return to main. Location for the solitaire comes
 * from amap.location system properties that the @After step clears, so one test's fix or error
 * code does not reach the next.
 */
package com.belronia.app.android.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.my.VC004AddLabelActivity;
import com.belronia.app.android.activity.my.VC004_2AddSilkBagLabelActivity;
import com.belronia.app.android.activity.travels.UD001SearchTravelsActivity;
import com.belronia.app.android.activity.travels.VD002GEOMapActivity;
import com.belronia.app.android.activity.travels.VD002_1_SendCatIndiaActivity;
import com.belronia.app.android.activity.travels.VD002_2_SendQuestionAndAnswerActivity;
import com.belronia.app.android.activity.travels.VD002_3_SendPrtnerActivity;
import com.belronia.app.android.activity.travels.VD002_4_SendSilkBagActivity;
import com.belronia.app.android.activity.travels.VD002_5_SendSolitaireActivity;
import com.belronia.app.android.fragment.UD001TravelsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

/**
 * Posting each of the five kinds from the Travels tab's "+" menu, with pictures and a place; the
 * new post shows in the page of its kind. And the checks each form makes.
 */
public class PostTravelsTest extends TravelsCase {

	private MainActivity main;
	private UD001TravelsFragment tab;
	/** 发布页的启动意图 */
	private Intent started;

	@After
	public void deviceBack() {
		// All three properties are cleared after every test, whether or not that test set them.
		System.clearProperty("amap.location.latitude");
		System.clearProperty("amap.location.longitude");
		System.clearProperty("amap.location.errorCode");
	}

	@Test
	public void aNoteWithAPictureAndAPlaceShowsInItsPage() throws Exception {
		album("a.png", "b.png");
		String phone = loginAsNewUser();
		VD002_1_SendCatIndiaActivity form = form(R.id.addCatIndiaLayot, VD002_1_SendCatIndiaActivity.class);
		pickPicture(form);
		pickPlace(form, R.id.selectLocationLayout, "北京市");
		type(form, R.id.travelsEt, "长安街的早晨" + phone);
		click(form, R.id.text_right);
		waitForToast("发送成功。");
		handBack(main, started, form);

		View row = row(page(tab, 0), "长安街的早晨" + phone);
		// Searching that city gives a location text of the city name twice in the row.
		assertEquals("北京市北京市", text(row, R.id.mLocation));
		// One picture gives one cell in the posted row's grid, where the form's grid also had an
		// add cell.
		assertEquals(1, ((GridView) row.findViewById(R.id.mGridView)).getAdapter().getCount());
	}

	@Test
	public void aQuestionValidTillTomorrowShowsInItsPage() {
		String phone = loginAsNewUser();
		VD002_2_SendQuestionAndAnswerActivity form = form(R.id.writeQuestionAndAnswerLayout,
				VD002_2_SendQuestionAndAnswerActivity.class);
		type(form, R.id.questionAndAnswerEt, "西湖哪里看日出？" + phone);
		// A place picked and then hidden is not published.
		pickPlace(form, R.id.selectLocationLayout, "北京市");
		// Tapping isShowLocation after picking hides the place, so the published question's
		// location is empty.
		form.findViewById(R.id.isShowLocation).performClick();
		click(form, R.id.selectTermOfValidityLayout);
		confirm(form, "SelectTermOfValidityDialog");
		// The term dialog, confirmed unchanged, gives tomorrow. The label has no zero padding, and
		// Calendar's zero-based MONTH is shifted up by 1, so a MONTH of 0 shows as 1.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
				+ tomorrow.get(Calendar.DAY_OF_MONTH), text(form.getWindow().getDecorView(), R.id.selectTermOfValidityTV));
		click(form, R.id.text_right);
		waitForToast("操作成功");
		handBack(main, started, form);

		// After a question is posted, the tab shows page 1.
		assertEquals(1, pager(tab).getCurrentItem());
		assertEquals("", text(row(page(tab, 1), "西湖哪里看日出？" + phone), R.id.mLocation));
	}

	@Test
	public void aPartnerCallIsCheckedFieldByFieldThenShowsInItsPage() {
		String phone = loginAsNewUser();
		VD002_3_SendPrtnerActivity form = form(R.id.addPartnerLayout, VD002_3_SendPrtnerActivity.class);
		// Sending with nothing filled checks fields in order: travel time, the partner numbers,
		// then labels.
		click(form, R.id.text_right);
		assertEquals("请先选择出游时间。", toast());
		click(form, R.id.selectTravelTimeLayout);
		confirm(form, "SelectDateDialog");
		click(form, R.id.text_right);
		assertEquals("请先输入伴侣人数。", toast());
		type(form, R.id.startNum, "2");
		type(form, R.id.endNum, "3");
		click(form, R.id.text_right);
		assertEquals("请先选择旅伴标签。", toast());

		click(form, R.id.selectTravelCompanionLabelLayout);
		Intent asked = nextIntent(form);
		VC004AddLabelActivity labels = start(asked, VC004AddLabelActivity.class);
		type(labels, R.id.mAddLabelET, "看日落");
		click(labels, R.id.mAddLabelBtn);
		click(labels, R.id.text_right);
		handBack(form, asked, labels);
		pickPlace(form, R.id.selectTravelLocationLayout, "上海市");
		type(form, R.id.travelInvitation, "一起看外滩日落" + phone);
		click(form, R.id.text_right);
		waitForToast("操作成功");
		handBack(main, started, form);

		ListView partners = page(tab, 2);
		// The new call is expected first in page 2, under the nickname built from the phone's last
		// four digits.
		waitUntil("the call", () -> !rows(partners).isEmpty() && text(rows(partners).get(0), R.id.userName).equals(nickname(phone)));
		assertEquals("上海市上海市", text(rows(partners).get(0), R.id.mLocation));
		assertEquals("一起看外滩日落" + phone, text(rows(partners).get(0), R.id.mContent));

		tab.getView().findViewById(R.id.searchBtn).performClick();
		UD001SearchTravelsActivity search = start(nextIntent(main), UD001SearchTravelsActivity.class);
		// On this screen the search text box has the id searchBtn; sending IME_ACTION_SEND runs
		// the search.
		EditText word = (EditText) search.findViewById(R.id.searchBtn);
		word.setText("外滩日落" + phone);
		word.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView found = (ListView) search.findViewById(R.id.mListView);
		// Exactly one match is expected, because the text carries the phone number.
		waitUntil("the call found", () -> items(found, R.id.mContent).equals(Collections.singletonList("一起看外滩日落" + phone)));
	}

	@Test
	public void aSilkBagShowsInItsPage() {
		String phone = loginAsNewUser();
		VD002_4_SendSilkBagActivity form = form(R.id.sendJinSoilLayout, VD002_4_SendSilkBagActivity.class);
		type(form, R.id.mSilkBagDesc, "断桥避开人流的走法" + phone);
		click(form, R.id.mLabelLayout);
		Intent asked = nextIntent(form);
		VC004_2AddSilkBagLabelActivity labels = start(asked, VC004_2AddSilkBagLabelActivity.class);
		GridView offered = (GridView) labels.findViewById(R.id.mOptionalLaybelGridView);
		waitUntil("the labels offered", () -> offered.getAdapter() != null && offered.getAdapter().getCount() > 0);
		// The first offered label is taken, and it must show as 交通 on the form after returning.
		offered.performItemClick(null, 0, 0);
		click(labels, R.id.text_right);
		handBack(form, asked, labels);
		assertEquals("交通", text(form.getWindow().getDecorView(), R.id.mLabelNames));
		click(form, R.id.text_right);
		waitForToast("发送成功。");
		handBack(main, started, form);

		row(page(tab, 3), "断桥避开人流的走法" + phone);
	}

	@Test
	public void aSolitaireIsSentWithTheFixOfTheMomentItIsSent() {
		String phone = loginAsNewUser();
		VD002_5_SendSolitaireActivity form = form(R.id.sendSolitaireLayout, VD002_5_SendSolitaireActivity.class);
		type(form, R.id.mSolitaireSlogan, "下一站西安" + phone);
		// 发布时人已到了西安
		System.setProperty("amap.location.latitude", "34.2596");
		System.setProperty("amap.location.longitude", "108.953");
		click(form, R.id.text_right);
		waitForToast("发送成功。");
		handBack(main, started, form);

		row(page(tab, 4), "下一站西安" + phone);
		// Queries Y001C for type 2 posts matching the slogan as this user. The stored pos_la and
		// pos_lo must equal the properties set just before sending, so the fix is the one read at
		// send time.
		String posts = askAs(phone, "{\"ac\":\"Y001C\",\"ad\":{\"type\":\"2\",\"serch\":\"下一站西安" + phone + "\"}}");
		assertTrue(posts, posts.contains("\"pos_la\":\"34.2596\"") && posts.contains("\"pos_lo\":\"108.953\""));
	}

	@Test
	public void withoutALocationFixTheSolitaireStaysAndItsDialogCloses() {
		loginAsNewUser();
		VD002_5_SendSolitaireActivity form = form(R.id.sendSolitaireLayout, VD002_5_SendSolitaireActivity.class);
		type(form, R.id.mSolitaireSlogan, "下一站哪里");
		// A non-zero error code makes locating fail: the form stays open, and the latest dialog is
		// no longer showing.
		System.setProperty("amap.location.errorCode", "12");
		click(form, R.id.text_right);
		waitForToast("定位失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(form.isFinishing());
	}

	@Test
	public void sixPicturesAtMost() throws Exception {
		// Seven album images are offered, so the limit of six can be reached with pictures to
		// spare.
		album("1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "7.png");
		loginAsNewUser();
		VD002_4_SendSilkBagActivity form = form(R.id.sendJinSoilLayout, VD002_4_SendSilkBagActivity.class);
		GridView grid = (GridView) form.findViewById(R.id.mMenuGridView);
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent asked = nextIntent(form);
		// The form asks the picker for at most 6 pictures.
		assertEquals(6, asked.getIntExtra("maxSelectPictureNum", 0));
		SelectPictureActivity picker = start(asked, SelectPictureActivity.class);
		GridView album = (GridView) picker.findViewById(R.id.select_picture_gridview);
		// Album items 1 through 6 are selected, six pictures in all.
		for (int i = 1; i <= 6; i++) {
			album.getAdapter().getView(i, null, album).findViewById(R.id.select_image_view).performClick();
		}
		click(picker, R.id.select_img_back);
		handBack(form, asked, picker);

		// Six pictures plus the add cell make seven cells. Clicking index 6, the add cell, is
		// refused with a toast and starts nothing.
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 6, 0);
		assertEquals("最多只能选择6张图片", toast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void postingNeedsLogin() {
		// No login here, so the add menu's note entry shows a toast and opens the login screen
		// instead of the form.
		main = launch(MainActivity.class);
		tab = travelsTab(main);
		tab.getView().findViewById(R.id.addNewTravels).performClick();
		clickInPopup(R.id.addCatIndiaLayot);
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}

	private String loginAsNewUser() {
		String phone = register(newPhone(), SEED_PASSWORD);
		main = login(phone, SEED_PASSWORD);
		tab = travelsTab(main);
		return phone;
	}

	/**
	 * The default nickname is 用户 plus the phone's last four digits; a number ending in 1234 gives
	 * 用户1234. A phone under four characters makes substring throw.
	 */
	private static String nickname(String phone) {
		return "用户" + phone.substring(phone.length() - 4);
	}

	/** Opens the form of a kind from the tab's "+" menu. */
	private <T extends Activity> T form(int item, Class<T> cls) {
		// Stores the start intent in started; each test passes it to handBack to return to the
		// main screen.
		tab.getView().findViewById(R.id.addNewTravels).performClick();
		clickInPopup(item);
		started = nextIntent(main);
		return start(started, cls);
	}

	/** Adds the first picture of the album through the picker. */
	private static void pickPicture(Activity form) {
		GridView grid = (GridView) form.findViewById(R.id.mMenuGridView);
		// The last cell is the add cell. After one picture the grid holds the picture and the add
		// cell, hence the count of 2.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent asked = nextIntent(form);
		SelectPictureActivity picker = start(asked, SelectPictureActivity.class);
		GridView album = (GridView) picker.findViewById(R.id.select_picture_gridview);
		album.getAdapter().getView(1, null, album).findViewById(R.id.select_image_view).performClick();
		click(picker, R.id.select_img_back);
		handBack(form, asked, picker);
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** Searches the map for keyword and picks the first place found. */
	private static void pickPlace(Activity form, int id, String keyword) {
		click(form, id);
		Intent asked = nextIntent(form);
		VD002GEOMapActivity map = start(asked, VD002GEOMapActivity.class);
		EditText search = (EditText) map.findViewById(R.id.searchET);
		search.setText(keyword);
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView places = (ListView) map.findViewById(R.id.mListView);
		// Results arrive later, so the helper polls until the first address starts with the
		// keyword before clicking it.
		waitUntil("places in " + keyword,
				() -> !items(places, R.id.addressContent).isEmpty() && items(places, R.id.addressContent).get(0).startsWith(keyword));
		places.performItemClick(null, 0, 0);
		handBack(form, asked, map);
	}

	/** Confirms the date dialog the form shows, as it opens. */
	private static void confirm(FragmentActivity form, String tag) {
		// Settling before the lookup lets the dialog fragment be added; settling after lets the
		// confirm take effect on the form.
		settle();
		DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
		dialog.getView().findViewById(R.id.suerBtn).performClick();
		settle();
	}
}
