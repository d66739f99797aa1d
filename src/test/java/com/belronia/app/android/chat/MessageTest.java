/*
 * Tests the message centre's paged system messages and the group notices: an invitation, an
 * application to the user's group, and the acceptance of the user's own application. Group notices
 * are injected with EMGroupManager and checked in the group chat, the badge and the tribe row.
 */
package com.belronia.app.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.my.MessageActivity;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;

import java.util.List;

/**
 * 消息中心的系统消息，群通知（邀请、申请、申请被同意）。
 */
public class MessageTest extends ChatTestCase {

	private static List<String> rows(MessageActivity centre) {
		View list = centre.findViewById(R.id.messageListView);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		return texts(list);
	}

	/** 我的页面右上角进入消息中心：系统消息按页显示，点加载更多取下一页，到最后一页为止 */
	@Test
	public void theMessageCentreShowsSystemMessagesByPage() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		assertTrue(myTab(main).findViewById(R.id.relative_right).performClick());
		MessageActivity centre = next(main, MessageActivity.class);
		// The load-more footer comes with the first page, so its text marks that page as loaded.
		waitUntil("the first page", () -> rows(centre).contains("点击加载更多"));
		List<String> first = rows(centre);
		assertEquals("五一出行提醒", first.get(0));
		assertTrue(first.contains("假期出行请提前预订，注意安全。"));
		assertTrue(first.contains("行程通知03"));
		// 03 is on the first page and 02 is not, so 02 must arrive with the next page.
		assertFalse(first.contains("行程通知02"));

		View footer = findText(centre.findViewById(R.id.messageListView), "点击加载更多");
		assertTrue(footer.performClick());
		waitUntil("the last page", () -> rows(centre).contains("没有更多了"));
		List<String> all = rows(centre);
		assertTrue(all.contains("行程通知03") && all.contains("行程通知01"));
		// Equal first and last index means 行程通知01 appears once, so loading more does not repeat
		// rows.
		assertEquals(all.indexOf("行程通知01"), all.lastIndexOf("行程通知01"));
	}

	/** 被邀请进群：群会话里存一条邀请消息，角标提醒，打开群聊看到后清零 */
	@Test
	public void aGroupInvitationReachesTheUser() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		String groupId = newPeer();
		String inviter = newPeer();
		EMGroupManager.getInstance().deliverInvitation(groupId, "泸沽湖自驾群", inviter, "一起去");
		waitUntil("the badge", () -> !badge(main).isEmpty());

		Intent intent = new Intent();
		intent.putExtra("chatType", 2);
		intent.putExtra("group_name", "泸沽湖自驾群");
		intent.putExtra("groupId", groupId);
		ChatActivity chat = launch(ChatActivity.class, intent);
		// The invitation is stored as a message from the inviter, so both the name column and the
		// text carry the inviter's id.
		assertTrue(messages(chat), messages(chat).contains(inviter + " | " + inviter + " 邀请你加入了群聊"));
		waitUntil("the badge to clear", () -> badge(main).isEmpty());
	}

	/** 群主收到入群申请、申请人收到同意：都存为群会话的消息（部落列表行显示），角标提醒 */
	@Test
	public void groupApplicationsReachTheUser() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		String myGroup = newPeer();
		String applyer = newPeer();
		EMGroupManager.getInstance().deliverApplication(myGroup, "古城摄影群", applyer, "想学拍照");
		waitUntil("the badge", () -> !badge(main).isEmpty());
		assertEquals(applyer + " 申请加入群聊：古城摄影群", tribeRowLastMessage(main, myGroup));

		String otherGroup = newPeer();
		String owner = newPeer();
		EMGroupManager.getInstance().deliverApplicationAccept(otherGroup, "雪山徒步群", owner);
		// The badge already shows from the application, so the acceptance is read after settle
		// instead of by waiting on the badge.
		settle();
		assertEquals(owner + " 同意了你的群聊申请", tribeRowLastMessage(main, otherGroup));
	}
}
