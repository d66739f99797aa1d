/*
 * Drives the place detail screen and the screens it leads to under Robolectric. Each test opens
 * the seeded place, acts on buttons by view id, and checks toasts, drawables, result codes or list
 * rows. The collect test depends on server-side state carried between two openings of the same
 * place, so it first logs in a freshly registered account. The comments test walks the view tree
 * to find the three pages' lists, then recreates the activity and checks that each page's rows
 * come back the same. Small helpers read a banner dot, the resource a drawable was built from, and
 * a row's position by its text.
 */
package com.belronia.app.android.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.PhotoWallActivity;
import com.belronia.app.android.activity.ShowImageActivity;
import com.belronia.app.android.activity.home.LookCommentActivity;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;
import com.belronia.app.android.widget.RoundDot;
import com.belronia.app.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A place's detail, its photos, collecting it, sharing it and its guide's comments.
 */
public class SightSpotTest extends PlacesCase {

	/**
	 * The photo wall gets both addresses in this order, and the single-image screen gets the
	 * second. So the wall's start position 1 and the shown image point at the same picture.
	 */
	private static final String PIC_1 = "http://app.example/img/5fa8d3.png";
	private static final String PIC_2 = "http://app.example/img/8ec5e8.png";

	@Test
	public void detailShowsThePlaceAndItsPhotos() {
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		String screen = screenText(detail);
		assertTrue(screen, screen.startsWith("玉龙雪山徒步两日 | ¥599 | 苏晴 | 26 | 丽江徒步部落"));
		assertTrue(screen, screen.contains("出发地址：丽江古城北门 | 活动时间：2030-05-01-2030-05-02"));
		// the banner starts on the first of the two pictures, its dot selected
		ViewPager banner = (ViewPager) detail.findViewById(R.id.detailBannerViewPager);
		// Comparing modulo 2 accepts any even pager position as the first of the two pictures. The
		// check therefore holds whether the pager starts at 0 or at an even offset.
		assertEquals(0, banner.getCurrentItem() % 2);
		assertTrue(dot(detail, 0).isSelect());
		assertFalse(dot(detail, 1).isSelect());

		// The photo wall reads its list from the mData extra and its starting page from position.
		// Two addresses give an adapter count of 2, and the pager starts on index 1.
		Intent wall = new Intent();
		wall.putStringArrayListExtra("mData", new ArrayList<String>(Arrays.asList(PIC_1, PIC_2)));
		wall.putExtra("position", 1);
		ViewPager photos = (ViewPager) launch(PhotoWallActivity.class, wall).findViewById(R.id.mViewPager);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals(1, photos.getCurrentItem());

		Intent one = new Intent();
		one.putExtra("uri", PIC_2);
		ShowImageActivity show = launch(ShowImageActivity.class, one);
		ImageView image = (ImageView) show.findViewById(R.id.show_image);
		// The picture is polled for, not asserted at once, because the ImageView only gains its
		// drawable once loading finishes.
		waitUntil("the picture", () -> image.getDrawable() != null);
		assertTrue(screenText(show).contains("查看图片"));
	}

	/**
	 * Takes the i-th child of the dot layout and returns the RoundDot inside it; index 0 is the
	 * first picture's dot. An index past the last child makes getChildAt return null, and the call
	 * then fails with a NullPointerException.
	 */
	private static RoundDot dot(Activity a, int i) {
		return (RoundDot) ((android.view.ViewGroup) a.findViewById(R.id.dotLayout)).getChildAt(i).findViewById(R.id.dot);
	}

	@Test
	public void collectAndUncollect() {
		// A new account is registered so its collection starts empty, and the first tap collects
		// rather than un-collects.
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		click(detail, R.id.collectBtn);
		waitForToast("收藏成功");
		// The button's image, read back as a resource id, is how the test tells the collected
		// state from the uncollected one.
		assertEquals(R.drawable.zan_icon_act, drawableOf(detail, R.id.collectBtn));

		// the server keeps it: the place opens collected, and a tap un-collects it
		SightSpotDetailActivity again = openPlace(SNOW_MOUNTAIN);
		assertEquals(R.drawable.zan_icon_act, drawableOf(again, R.id.collectBtn));
		click(again, R.id.collectBtn);
		waitForToast("取消收藏成功");
		assertEquals(R.drawable.sight_spot_frovite_1, drawableOf(again, R.id.collectBtn));
		click(again, R.id.backBtn);
		// Leaving through the back button reports RESULT_OK with isCollect 0, the uncollected
		// state. The -1 default would show up only if the extra was never put.
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("isCollect", -1));
	}

	/**
	 * Returns the resource id the view's drawable was created from, read through the Robolectric
	 * shadow. The cast fails if the view is not an ImageView.
	 */
	static int drawableOf(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shareThroughTheShareService() {
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		click(detail, R.id.shareBtn);
		// The share dialog is looked up by the tag ShareDialog; null here means the tap never
		// added it.
		DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialog");
		assertNotNull(dialog);
		// performClick returns true only when a click listener handled the tap, so this also
		// checks that the share button is wired.
		assertTrue(dialog.getDialog().findViewById(R.id.btn_weixin).performClick());
		waitForToast("分享成功");
		// WeChat hands the user back through WXEntryActivity, which closes at once
		assertTrue(launch(WXEntryActivity.class).isFinishing());
	}

	@Test
	public void guideCommentsAllGoodAndBad() {
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		click(detail, R.id.lookAllCommentBtn);
		// The intent the detail screen fired is replayed through a controller, so the same
		// activity can be recreated later in the test.
		ActivityController<LookCommentActivity> screen = controller(LookCommentActivity.class, nextIntent(detail));
		LookCommentActivity comments = screen.get();
		waitUntil("the comments", () -> screenText(comments).contains("全部评论（"));
		settle();
		List<ListView> lists = new ArrayList<ListView>();
		collectLists(comments.findViewById(R.id.mViewPager), lists);
		// collectLists returns the lists in child order, and the lines below read them as all,
		// good and bad.
		assertEquals(3, lists.size());
		String all = String.join("\n", rows(lists.get(0)));
		String good = String.join("\n", rows(lists.get(1)));
		String bad = String.join("\n", rows(lists.get(2)));
		assertTrue(all, all.contains("苏晴很专业，路线安排得很好") && all.contains("集合时间等了很久"));
		assertTrue(good, good.contains("苏晴很专业，路线安排得很好") && !good.contains("集合时间等了很久"));
		assertTrue(bad, bad.contains("集合时间等了很久") && !bad.contains("苏晴很专业"));
		// The bad tab's label carries the number of rows in the bad list, so the header and the
		// list must agree.
		assertTrue(screenText(comments).contains("差评（" + rows(lists.get(2)).size() + "）"));

		// the cursor moves under the tab tapped
		click(comments, R.id.bad_comment_tv);
		// Each tab's cursor offset is a third of the display width times the tab index. For
		// example, on a 480-pixel display the bad tab (index 2) gives 320 and the good tab (index
		// 1) gives 160.
		int third = MyApplication.getInstance().getDiaplayWidth() / 3;
		assertEquals(2 * third, ((RelativeLayout.LayoutParams) comments.findViewById(R.id.look_cursor).getLayoutParams()).leftMargin);
		click(comments, R.id.good_comment_tv);
		assertEquals(third, ((RelativeLayout.LayoutParams) comments.findViewById(R.id.look_cursor).getLayoutParams()).leftMargin);

		// a row reused for a lower score shows only that many blue stars
		ListAdapter adapter = lists.get(0).getAdapter();
		// The good row is rendered first, and its view is passed back as convertView for the
		// lower-scored row. This checks that the adapter resets the stars on a reused view instead
		// of keeping the earlier score's blue ones.
		View row = adapter.getView(indexOf(lists.get(0), "苏晴很专业"), null, lists.get(0));
		row = adapter.getView(indexOf(lists.get(0), "集合时间等了很久"), row, lists.get(0));
		// Star 2 blue and star 3 grey means the lower comment shows exactly two stars, not the
		// higher comment's count.
		assertEquals(R.drawable.star_blue, shadowOf(((ImageView) row.findViewById(R.id.commentScore_2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_grey, shadowOf(((ImageView) row.findViewById(R.id.commentScore_3)).getDrawable()).getCreatedFromResId());

		// the three pages keep their comments when the system recreates the screen
		screen.recreate();
		waitUntil("the comments again", () -> screenText(screen.get()).contains("全部评论（"));
		settle();
		List<ListView> again = new ArrayList<ListView>();
		collectLists(screen.get().findViewById(R.id.mViewPager), again);
		assertEquals(all, String.join("\n", rows(again.get(0))));
		assertEquals(good, String.join("\n", rows(again.get(1))));
		assertEquals(bad, String.join("\n", rows(again.get(2))));
	}

	/**
	 * Returns the first row whose text contains the given text. If no row matches, the test fails
	 * with the rows listed.
	 */
	private static int indexOf(ListView list, String text) {
		List<String> r = rows(list);
		for (int i = 0; i < r.size(); i++) {
			if (r.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not in " + r);
	}

	/**
	 * Depth-first walk that adds every ListView under v without descending into a ListView's own
	 * children. Views that are neither a ListView nor a ViewGroup are ignored.
	 */
	private static void collectLists(View v, List<ListView> out) {
		if (v instanceof ListView) {
			out.add((ListView) v);
		} else if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectLists(g.getChildAt(i), out);
			}
		}
	}

	@Test
	public void unknownPlaceShowsTheServersAnswerAndBackStillCloses() {
		Intent intent = new Intent();
		// The server does not know this id, so the screen shows the server's message as a toast,
		// and the back button must still finish it with RESULT_CANCELED.
		intent.putExtra("place_id", "99999");
		SightSpotDetailActivity detail = launch(SightSpotDetailActivity.class, intent);
		waitForToast("景点不存在");
		click(detail, R.id.backBtn);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}
}
