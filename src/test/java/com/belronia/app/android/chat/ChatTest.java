/*
 * Exercises chat through the screens: a one-to-one chat from a master's page, the trip group from
 * the My tab, the unread badge, the new-message notification, and messages waiting for a user who
 * logs in later. Incoming messages are injected with deliverIncomingText, naming the sender, the
 * receiver or group, the chat type and the text. The tests read the chat list, the badge or a
 * tribe row through the ChatTestCase helpers, polling where the screen updates later.
 */
package com.belronia.app.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;
import com.belronia.app.android.activity.ranking.VV001MasterDetailActivity;
import com.belronia.app.android.adapter.UC001MasterGridAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 聊天：达人页的单聊、行程群聊，发出的消息到达接收人，新消息通知，未读角标。
 */
public class ChatTest extends ChatTestCase {

	/** 达人页的私信：发一条，对方回复，都显示在会话里，打开着的会话不留未读 */
	@Test
	public void chatWithAMasterFromHisPage() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		click(main, R.id.linear_button3);
		// The masters grid is found by its adapter class, and it is empty until the masters load,
		// so the wait below comes before the first tap.
		GridView masters = (GridView) find(main.getWindow().getDecorView(), UC001MasterGridAdapter.class);
		waitUntil("the masters", () -> masters.getChildCount() > 0);
		assertTrue(masters.getChildAt(0).findViewById(R.id.userAvatar).performClick());
		VV001MasterDetailActivity page = next(main, VV001MasterDetailActivity.class);
		TextView masterName = (TextView) page.findViewById(R.id.left);
		waitUntil("the master's page", () -> masterName.getText().length() > 0);
		click(page, R.id.relative_right);
		ChatActivity chat = next(page, ChatActivity.class);
		assertEquals(masterName.getText().toString(), title(chat));

		type(chat, R.id.chatInputEt, "明天几点出发？");
		click(chat, R.id.chatSendBtn);
		// The whole chat text is the failure message, so a failed check shows what the list held;
		// own messages are named 我.
		assertTrue(messages(chat), messages(chat).endsWith("我 | 明天几点出发？"));
		assertEquals("", ((TextView) chat.findViewById(R.id.chatInputEt)).getText().toString());

		String peer = chat.getIntent().getStringExtra("userId");
		// The peer replies to the logged-in user's chat id, so the reply lands in the open
		// conversation, and with it open the badge must stay empty.
		EMChatManager.getInstance().deliverIncomingText(peer, myHx(), EMMessage.ChatType.Chat, "早上八点古城口见");
		waitUntil("the reply", () -> messages(chat).endsWith(title(chat) + " | 早上八点古城口见"));
		settle();
		assertEquals("", badge(main));
	}

	/** 我的页面点行程图进入行程群聊：发一条，团友的消息也显示，部落列表行显示群的最后一条消息 */
	@Test
	public void chatInTheTripGroupFromTheMyTab() {
		// A fixed account is used because the test needs it to have a trip whose picture opens the
		// group chat.
		MainActivity main = login(register("13900000002", "123456"), "123456");
		TextView tripName = (TextView) myTab(main).findViewById(R.id.tripName);
		waitUntil("the trip", () -> tripName.getText().length() > 0);
		assertTrue(myTab(main).findViewById(R.id.tripImage).performClick());
		ChatActivity chat = next(main, ChatActivity.class);
		assertEquals(tripName.getText().toString(), title(chat));

		type(chat, R.id.chatInputEt, "大家几点到酒店？");
		click(chat, R.id.chatSendBtn);
		assertTrue(messages(chat), messages(chat).endsWith("我 | 大家几点到酒店？"));
		String groupId = chat.getIntent().getStringExtra("groupId");
		String member = newPeer();
		EMChatManager.getInstance().deliverIncomingText(member, groupId, EMMessage.ChatType.GroupChat, "下午三点");
		waitUntil("the member's message", () -> messages(chat).endsWith(member + " | 下午三点"));
		settle();
		assertEquals("", badge(main));
		assertEquals("下午三点", tribeRowLastMessage(chat, groupId));
	}

	/** 角标是未读数：关着会话时收到的消息计入，打开会话清零，会话退到后台时收到的消息仍未读 */
	@Test
	public void theBadgeCountsWhatTheUserHasNotSeen() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		String peer = newPeer();
		EMChatManager.getInstance().deliverIncomingText(peer, myHx(), EMMessage.ChatType.Chat, "在吗？");
		// One message with no conversation open makes the badge read 1.
		waitUntil("the badge", () -> "1".equals(badge(main)));

		// The chat opens from the notification's own intent, and the controller is kept so the
		// chat can be sent to the background later.
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, notificationIntent(main)).setup();
		assertTrue(messages(chat.get()), messages(chat.get()).endsWith(peer + " | 在吗？"));
		waitUntil("the badge to clear", () -> "".equals(badge(main)));

		// Pausing and stopping puts the open chat in the background, so a message arriving then
		// counts as unread again.
		chat.pause().stop();
		EMChatManager.getInstance().deliverIncomingText(peer, myHx(), EMMessage.ChatType.Chat, "看到回我");
		settle();
		assertEquals("1", badge(main));
	}

	/** 群消息的通知打开群会话（前一条通知是单聊时也一样），单聊消息的通知打开与发送人的会话 */
	@Test
	public void aNotificationOpensTheConversationOfItsMessage() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		String peer = newPeer();
		String groupId = newPeer();
		EMChatManager.getInstance().deliverIncomingText(peer, myHx(), EMMessage.ChatType.Chat, "你好");
		settle();
		ChatActivity single = Robolectric.buildActivity(ChatActivity.class, notificationIntent(main)).setup().get();
		assertEquals(peer, title(single));

		// The same sender now writes in a group, and the newest notification must open the group,
		// not the earlier single chat.
		EMChatManager.getInstance().deliverIncomingText(peer, groupId, EMMessage.ChatType.GroupChat, "群里集合了");
		settle();
		ChatActivity group = Robolectric.buildActivity(ChatActivity.class, notificationIntent(main)).setup().get();
		assertEquals(groupId, title(group));
		assertTrue(messages(group), messages(group).endsWith(peer + " | 群里集合了"));
	}

	/** 发出的消息到达接收人：单聊两条、行程群一条，接收人之后在这台手机上登录时未读，打开会话看到 */
	@Test
	public void sentMessagesReachTheReceiverAtHisNextLogin() {
		MainActivity main = login(register("13900000001", "123456"), "123456");
		String receiver = myHx();
		settle();
		// The receiver may already hold unread messages, so that count is taken first; an empty
		// badge counts as 0.
		int before = badge(main).isEmpty() ? 0 : Integer.parseInt(badge(main));
		logOut(main);

		main = login(register("13900000002", "123456"), "123456");
		String sender = myHx();
		Intent single = new Intent().putExtra("chatType", 1).putExtra("userId", receiver).putExtra("hisName", "游客一");
		ChatActivity chat = launch(ChatActivity.class, single);
		send(chat, "到酒店了吗？");
		send(chat, "我在大堂");
		TextView tripName = (TextView) myTab(main).findViewById(R.id.tripName);
		waitUntil("the trip", () -> tripName.getText().length() > 0);
		assertTrue(myTab(main).findViewById(R.id.tripImage).performClick());
		ChatActivity group = next(main, ChatActivity.class);
		send(group, "明早八点集合");
		String groupId = group.getIntent().getStringExtra("groupId");
		logOut(main);

		// A new variable is needed because main was reassigned and a lambda can only read
		// effectively final locals.
		MainActivity back = login("13900000001", "123456");
		// Two single messages and one group message were sent: with 2 unread before, the badge
		// must read 5.
		waitUntil("the badge", () -> String.valueOf(before + 3).equals(badge(back)));
		assertEquals("明早八点集合", tribeRowLastMessage(back, groupId));
		Intent fromSender = new Intent().putExtra("chatType", 1).putExtra("userId", sender).putExtra("hisName", "游客二");
		String read = messages(launch(ChatActivity.class, fromSender));
		// The sender's messages appear under the hisName given here, the first anywhere and the
		// second last.
		assertTrue(read, read.contains("游客二 | 到酒店了吗？") && read.endsWith("游客二 | 我在大堂"));
	}

	private static void send(ChatActivity chat, String text) {
		type(chat, R.id.chatInputEt, text);
		click(chat, R.id.chatSendBtn);
	}

	/** 我的设置里退出登录，回到登录页 */
	private static void logOut(MainActivity main) {
		assertTrue(myTab(main).findViewById(R.id.left_img).performClick());
		VU003_3_MySettingActivity settings = next(main, VU003_3_MySettingActivity.class);
		click(settings, R.id.eixtLogin);
		next(settings, LoginActivity.class);
	}

	/** 新消息通知（id 10001）点开时的 Intent */
	private static Intent notificationIntent(MainActivity main) {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the PendingIntent of the notification posted under this id and returns the intent
		// saved in it; a newer notification under the same id replaces the older one.
		return shadowOf(shadowOf(nm).getNotification(10001).contentIntent).getSavedIntent();
	}
}
