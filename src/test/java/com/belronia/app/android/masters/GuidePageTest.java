package com.belronia.app.android.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import com.belronia.app.android.fragment.FootprintFragment;
import com.belronia.app.android.fragment.OtherRoadFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The guide pages: a guide's page (his routes, photos and comments, follow, collect, reserve, his
 * details), his follow and fans lists, and an active member's page.
 */
public class GuidePageTest extends MastersCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A guide's page opened as a place's page opens it (guide_id and nickName, no price). */
	private static ExpertRankingActivity guidePage(JsonObject guide) {
		Intent intent = new Intent();
		intent.putExtra("guide_id", guide.get("guide_id").getAsString());
		intent.putExtra("nickName", guide.get("name").getAsString());
		ExpertRankingActivity page = launch(ExpertRankingActivity.class, intent);
		waitUntil("the guide", () -> text(page, R.id.nickName).length() > 0);
		return page;
	}

	@Test
	public void aGuidesPageFollowCollectAndReserveOneOfHisRoutes() {
		login(register(newPhone(), "123456"), "123456");
		JsonObject su = guide("苏晴");
		ExpertRankingActivity page = guidePage(su);
		assertEquals(su.get("price").getAsString() + "元/天", text(page, R.id.price));
		JsonObject content = guideContent(su.get("guide_id").getAsString());
		assertEquals("其它路线(" + content.getAsJsonArray("place_list").size() + ")", text(page, R.id.otherRoadBtn));
		assertEquals("照片(" + content.getAsJsonArray("pics").size() + ")", text(page, R.id.photoBtn));
		assertEquals("评论(" + content.getAsJsonArray("comments").size() + ")", text(page, R.id.commentBtn));

		click(page, R.id.reserveBtn);
		assertEquals("请先选择路线。", toast());
		ListView routes = (ListView) page(page, OtherRoadFragment.class).getView().findViewById(R.id.mListView);
		LocalPlaceList route = (LocalPlaceList) routes.getItemAtPosition(1);
		tapIn(routes, 1, R.id.itemRootView);
		assertEquals("￥" + route.getPrice(), text(page, R.id.selectPrice));
		click(page, R.id.reserveBtn);
		Intent order = nextIntent(page);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(route.getName(), order.getStringExtra("place_title"));
		assertEquals(route.getPrice(), order.getStringExtra("price"));

		String fans = text(page, R.id.tv_fensi);
		click(page, R.id.attentionTxtBtn);
		waitUntil("followed", () -> "取消关注".equals(text(page, R.id.attentionTxtBtn)));
		assertEquals(Integer.parseInt(fans) + 1, Integer.parseInt(text(page, R.id.tv_fensi)));
		click(page, R.id.collectionUser);
		waitUntil("collected", () -> "取消收藏".equals(text(page, R.id.collectionUser)));

		click(page, R.id.relative_right);
		assertEquals(ChatActivity.class.getName(), nextIntent(page).getComponent().getClassName());
		click(page, R.id.avatar);
		ExpertRankingInfoActivity info = next(page, ExpertRankingInfoActivity.class);
		assertEquals("苏晴  女", text(info, R.id.userNameAndSex));
	}

	@Test
	public void theRouteSwitchShowsThePriceOrNothing() {
		ExpertRankingActivity page = guidePage(guide("苏晴"));
		String price = "￥" + guide("苏晴").get("price").getAsString();
		assertEquals(price, text(page, R.id.selectPrice));
		page.findViewById(R.id.isSelectPrice).performClick();
		assertEquals("￥0", text(page, R.id.selectPrice));
		page.findViewById(R.id.isSelectPrice).performClick();
		assertEquals(price, text(page, R.id.selectPrice));
	}

	@Test
	public void hisFollowsAndFansListsPageByPageWithTheirSex() {
		ExpertRankingActivity page = guidePage(guide("苏晴"));
		click(page, R.id.guanzhuLayout);
		FollowActivity follows = next(page, FollowActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.mListView);
		waitUntil("his follows", () -> rows(list) > 0);
		// 林小溪 is a woman
		assertEquals(R.drawable.sex_girl_icon, sexIcon(list, 1));

		// 林小溪 has more fans than a page holds
		Intent intent = new Intent();
		intent.putExtra("user_id", masterId("林小溪").substring(1));
		FenSiActivity fans = launch(FenSiActivity.class, intent);
		ListView fansList = (ListView) fans.findViewById(R.id.mListView);
		waitUntil("the first page", () -> rows(fansList) == 20);
		loadMore(fansList);
		waitUntil("the second page", () -> rows(fansList) > 20);
		assertEquals("没有更多了", footer(fansList).getText().toString());
		// 周远山 is a man
		int zhou = positionOf(fansList, "周远山");
		assertEquals(R.drawable.sex_man_icon, sexIcon(fansList, zhou));
	}

	private static int sexIcon(ListView list, int position) {
		return shadowOf(((ImageView) row(list, position).findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void anActiveMembersPageFollowAndDetails() {
		login(register(newPhone(), "123456"), "123456");
		Intent intent = new Intent();
		intent.putExtra("follower_id", guide("苏晴").get("uid").getAsString());
		ActiveHomePageActivity page = launch(ActiveHomePageActivity.class, intent);
		waitUntil("the member", () -> "苏晴的主页".equals(text(page, R.id.left)));
		assertEquals("足迹(0)", text(page, R.id.commentBtn));
		click(page, R.id.commentBtn);
		assertEquals(1, ((ViewPager) page.findViewById(R.id.mViewPager)).getCurrentItem());
		assertNotNull(page(page, FootprintFragment.class).getView());

		click(page, R.id.attentionTxtBtn);
		waitUntil("followed", () -> "取消关注".equals(text(page, R.id.attentionTxtBtn)));
		click(page, R.id.attentionTxtBtn);
		waitUntil("unfollowed", () -> "+关注".equals(text(page, R.id.attentionTxtBtn)));

		click(page, R.id.avatar);
		ActiveMessageActivity details = next(page, ActiveMessageActivity.class);
		assertEquals("性别：女", text(details, R.id.userSex));
		click(page, R.id.sendMessage);
		assertEquals(ChatActivity.class.getName(), nextIntent(page).getComponent().getClassName());
	}
}
