/*
 * Drives the guide screens under Robolectric. Each test launches a screen with the extras its
 * caller would send and waits until the asynchronous load fills a known view. It then taps
 * controls and checks labels, toasts and the intent the screen started. Expected prices, counts
 * and ids come from the same API the app reads, through guide and guideContent, so the checks
 * follow whatever data the server holds rather than fixed numbers. Tests that follow, collect or
 * reserve first log in a freshly registered phone.
 */
package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.OrderDetailActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.ranking.ActiveHomePageActivity;
import com.belronia.app.android.activity.ranking.ActiveMessageActivity;
import com.belronia.app.android.activity.ranking.ExpertRankingActivity;
import com.belronia.app.android.activity.ranking.ExpertRankingInfoActivity;
import com.belronia.app.android.activity.ranking.FenSiActivity;
import com.belronia.app.android.activity.ranking.FollowActivity;
import com.belronia.app.android.beans.LocalPlaceList;
import com.belronia.app.android.fragment.CommentFragment;
import com.belronia.app.android.fragment.FootprintFragment;
import com.belronia.app.android.fragment.OtherRoadFragment;
import com.belronia.app.android.fragment.PhotoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The guide pages: a guide's page (his routes, photos and comments, follow, collect, reserve, his
 * details), his follow and fans lists, and an active member's page.
 */
public class GuidePageTest extends MastersCase {

	/**
	 * Reads a view's current text; the id must name a TextView on that screen, or the cast fails.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A guide's page opened as a place's page opens it (guide_id and nickName, no price). */
	private static ExpertRankingActivity guidePage(JsonObject guide) {
		Intent intent = new Intent();
		// Only guide_id and nickName are passed, with no price extra, so any price the page shows
		// must come from its own load.
		intent.putExtra("guide_id", guide.get("guide_id").getAsString());
		intent.putExtra("nickName", guide.get("name").getAsString());
		ExpertRankingActivity page = launch(ExpertRankingActivity.class, intent);
		// The nickname view stays empty until the guide's data arrives, so a non-empty nickname
		// marks the load as done; asserting earlier would read blank views.
		waitUntil("the guide", () -> text(page, R.id.nickName).length() > 0);
		return page;
	}

	@Test
	public void aGuidesPageFollowCollectAndReserveOneOfHisRoutes() {
		// A new account keeps follow and collect state from other runs out, so the later label
		// waits start from unfollowed and uncollected.
		login(register(newPhone(), "123456"), "123456");
		JsonObject su = guide("苏晴");
		ExpertRankingActivity page = guidePage(su);
		// The day price comes from the guide list, not the intent, with a 元/天 suffix: a price of
		// 300 shows 300元/天.
		assertEquals(su.get("price").getAsString() + "元/天", text(page, R.id.price));
		JsonObject content = guideContent(su.get("guide_id").getAsString());
		// Each tab label carries its list's size in parentheses: four places in place_list give
		// 其它路线(4).
		assertEquals("其它路线(" + content.getAsJsonArray("place_list").size() + ")", text(page, R.id.otherRoadBtn));
		assertEquals("照片(" + content.getAsJsonArray("pics").size() + ")", text(page, R.id.photoBtn));
		assertEquals("评论(" + content.getAsJsonArray("comments").size() + ")", text(page, R.id.commentBtn));

		// Reserving before a route is picked is refused with a toast.
		click(page, R.id.reserveBtn);
		assertEquals("请先选择路线。", toast());
		ListView routes = (ListView) page(page, OtherRoadFragment.class).getView().findViewById(R.id.mListView);
		// The item is read at the same position that is tapped next, so the expected price and
		// name belong to the selected row.
		LocalPlaceList route = (LocalPlaceList) routes.getItemAtPosition(1);
		tapIn(routes, 1, R.id.itemRootView);
		// Picking a route replaces the shown price with that route's price, prefixed by the yuan
		// sign.
		assertEquals("￥" + route.getPrice(), text(page, R.id.selectPrice));
		click(page, R.id.reserveBtn);
		// The started intent must target the order screen and carry the picked route's name and
		// price.
		Intent order = nextIntent(page);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(route.getName(), order.getStringExtra("place_title"));
		assertEquals(route.getPrice(), order.getStringExtra("price"));

		// The fan count is captured first so the check is relative: one more fan, whatever the
		// server started with.
		String fans = text(page, R.id.tv_fensi);
		click(page, R.id.attentionTxtBtn);
		// The label flips only after the server answers, hence a wait rather than an immediate
		// assert.
		waitUntil("followed", () -> "取消关注".equals(text(page, R.id.attentionTxtBtn)));
		assertEquals(Integer.parseInt(fans) + 1, Integer.parseInt(text(page, R.id.tv_fensi)));
		// Collecting is toggled both ways, which leaves the account uncollected again.
		click(page, R.id.collectionUser);
		waitUntil("collected", () -> "取消收藏".equals(text(page, R.id.collectionUser)));
		click(page, R.id.collectionUser);
		waitUntil("no longer collected", () -> "收藏".equals(text(page, R.id.collectionUser)));

		// The top-right control starts a chat.
		click(page, R.id.relative_right);
		assertEquals(ChatActivity.class.getName(), nextIntent(page).getComponent().getClassName());
		// The details screen joins name and sex with two spaces.
		click(page, R.id.avatar);
		ExpertRankingInfoActivity info = next(page, ExpertRankingInfoActivity.class);
		assertEquals("苏晴  女", text(info, R.id.userNameAndSex));
	}

	@Test
	public void theRouteSwitchShowsThePriceOrNothing() {
		ExpertRankingActivity page = guidePage(guide("苏晴"));
		// Before any route is picked, the selected price shows the guide's own day price.
		String price = "￥" + guide("苏晴").get("price").getAsString();
		assertEquals(price, text(page, R.id.selectPrice));
		// The switch toggles between ￥0 and the guide price, so a second click restores the first
		// value.
		page.findViewById(R.id.isSelectPrice).performClick();
		assertEquals("￥0", text(page, R.id.selectPrice));
		page.findViewById(R.id.isSelectPrice).performClick();
		assertEquals(price, text(page, R.id.selectPrice));
	}

	@Test
	public void hisRoutesPhotosAndCommentsStayWhenThePageIsRecreated() {
		JsonObject su = guide("苏晴");
		// Unlike guidePage, only guide_id is passed, so the recreated page must rebuild everything
		// from that single extra.
		Intent intent = new Intent().putExtra("guide_id", su.get("guide_id").getAsString());
		// A controller is kept so that this same activity can be recreated, as on a configuration
		// change.
		ActivityController<ExpertRankingActivity> screen = controller(ExpertRankingActivity.class, intent);
		waitUntil("the guide", () -> text(screen.get(), R.id.nickName).length() > 0);
		// recreate replaces the activity instance, so the page is read again from screen.get()
		// afterwards.
		screen.recreate();
		ExpertRankingActivity page = screen.get();
		waitUntil("the guide again", () -> text(page, R.id.nickName).length() > 0);
		settle();
		JsonObject content = guideContent(su.get("guide_id").getAsString());
		// page also searches child fragment managers, which finds these lists inside fragments
		// nested in the activity's pages.
		AdapterView<?> routes = page(page, OtherRoadFragment.class).getView().findViewById(R.id.mListView);
		AdapterView<?> photos = page(page, PhotoFragment.class).getView().findViewById(R.id.mGridView);
		AdapterView<?> comments = page(page, CommentFragment.class).getView().findViewById(R.id.mListView);
		// rows counts only non-null items, so header and footer rows do not inflate the counts.
		assertEquals(content.getAsJsonArray("place_list").size(), rows(routes));
		assertEquals(content.getAsJsonArray("pics").size(), rows(photos));
		assertEquals(content.getAsJsonArray("comments").size(), rows(comments));

		// a row that showed five stars shows two when it is reused for a two-star comment
		int five = -1;
		int two = -1;
		// Keeps the last comment with score 5 and the last with score 2; if either score is
		// absent, its index stays -1 and position 0 is built below.
		for (int i = 0; i < content.getAsJsonArray("comments").size(); i++) {
			String score = content.getAsJsonArray("comments").get(i).getAsJsonObject().get("score").getAsString();
			five = "5".equals(score) ? i : five;
			two = "2".equals(score) ? i : two;
		}
		// The adapter position is the comment index plus one: comment 3 is built at position 4.
		// The five-star row is then passed as convertView for the two-star row, so any star left
		// visible from the reuse shows up in the count.
		View row = comments.getAdapter().getView(five + 1, null, comments);
		row = comments.getAdapter().getView(two + 1, row, comments);
		int stars = 0;
		// Counts the visible star views; exactly two may remain.
		for (int id : new int[] {R.id.commentLeve1, R.id.commentLeve2, R.id.commentLeve3, R.id.commentLeve4, R.id.commentLeve5}) {
			stars += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(2, stars);
	}

	@Test
	public void hisFollowsAndFansListsPageByPageWithTheirSex() {
		ExpertRankingActivity page = guidePage(guide("苏晴"));
		// This area opens the guide's follow list.
		click(page, R.id.guanzhuLayout);
		FollowActivity follows = next(page, FollowActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.mListView);
		waitUntil("his follows", () -> rows(list) > 0);
		// 林小溪 is a woman
		assertEquals(R.drawable.sex_girl_icon, sexIcon(list, 1));

		// 林小溪 has more fans than a page holds
		Intent intent = new Intent();
		// The fans screen takes the master's umallid without its first character as user_id.
		intent.putExtra("user_id", masterId("林小溪").substring(1));
		FenSiActivity fans = launch(FenSiActivity.class, intent);
		ListView fansList = (ListView) fans.findViewById(R.id.mListView);
		// The first page must hold exactly 20 rows; if fewer arrive, the wait times out.
		waitUntil("the first page", () -> rows(fansList) == 20);
		// loadMore taps the list's footer row, which asks for the next page.
		loadMore(fansList);
		waitUntil("the second page", () -> rows(fansList) > 20);
		// Past the last page the footer reads 没有更多了 (no more).
		assertEquals("没有更多了", footer(fansList).getText().toString());
		// 周远山 is a man
		int zhou = positionOf(fansList, "周远山");
		assertEquals(R.drawable.sex_man_icon, sexIcon(fansList, zhou));
	}

	/**
	 * Compares icons by the drawable resource they were created from, read through Robolectric's
	 * shadow, rather than by pixels.
	 */
	private static int sexIcon(ListView list, int position) {
		return shadowOf(((ImageView) row(list, position).findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void anActiveMembersPageFollowAndDetails() {
		login(register(newPhone(), "123456"), "123456");
		Intent intent = new Intent();
		// The member page is keyed by follower_id, here the guide's uid and not his guide_id.
		intent.putExtra("follower_id", guide("苏晴").get("uid").getAsString());
		ActiveHomePageActivity page = launch(ActiveHomePageActivity.class, intent);
		// Once loaded, the title reads the member's name followed by 的主页 (homepage).
		waitUntil("the member", () -> "苏晴的主页".equals(text(page, R.id.left)));
		assertEquals("足迹(0)", text(page, R.id.commentBtn));
		click(page, R.id.commentBtn);
		// Tapping the footprint label moves the pager to item 1, whose fragment must then have a
		// view.
		assertEquals(1, ((ViewPager) page.findViewById(R.id.mViewPager)).getCurrentItem());
		assertNotNull(page(page, FootprintFragment.class).getView());

		click(page, R.id.attentionTxtBtn);
		waitUntil("followed", () -> "取消关注".equals(text(page, R.id.attentionTxtBtn)));
		click(page, R.id.attentionTxtBtn);
		// An unfollowed member's label reads +关注, with a plus sign.
		waitUntil("unfollowed", () -> "+关注".equals(text(page, R.id.attentionTxtBtn)));

		click(page, R.id.avatar);
		ActiveMessageActivity details = next(page, ActiveMessageActivity.class);
		assertEquals("性别：女", text(details, R.id.userSex));
		// The chat starts from the member page itself, not from the details screen.
		click(page, R.id.sendMessage);
		assertEquals(ChatActivity.class.getName(), nextIntent(page).getComponent().getClassName());
	}
}
