/*
 * Chat page for one conversation, keyed by the peer's chat id or the group id. On resume it
 * reloads the conversation and registers for new-message events until pause. Sending builds a text
 * message, refreshes once immediately and again when the send succeeds or fails. refreshMessages
 * copies every message into the list, scrolls to the end and, if any were unread, marks them read
 * and notifies the message observer.
 */
package com.belronia.app.android.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.ChatMessageAdapter;
import com.belronia.app.android.listener.MessageConcreteWatched;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页（单聊、群聊）
 * extra：chatType（1单聊，默认；2群聊）；单聊userId（对方环信id）、hisName；群聊groupId（环信群id）、group_name。
 * 显示会话的消息，发送文字消息，在前台收到新消息时刷新；显示时把会话标为已读并通知消息观察者。
 */
public class ChatActivity extends BelroNiaBaseActivity implements EMEventListener {

	/** 单聊 */
	public static final int CHATTYPE_SINGLE = 1;
	/** 群聊 */
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * Any chatType other than group is treated as single chat by the branches below.
	 */
	private int chatType = CHATTYPE_SINGLE;
	/**
	 * 会话id：单聊为对方的环信id，群聊为环信群id
	 */
	private String toChatUsername = null;

	private ListView chatListView = null;
	private EditText chatInputEt = null;

	private List<EMMessage> mData = new ArrayList<EMMessage>();
	private ChatMessageAdapter adapter = null;

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.chat_activity);
		chatListView = (ListView) findViewById(R.id.chatListView);
		chatInputEt = (EditText) findViewById(R.id.chatInputEt);
	}

	@Override
	public void initData() throws Exception {
		// 通知栏打开时只带userId，按单聊处理
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		String hisName = null;
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			hisName = getIntent().getStringExtra("hisName");
			// Without a name the title falls back to the raw chat id.
			setTitleName(TextUtils.isEmpty(hisName) ? toChatUsername : hisName);
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
			// 通知栏打开的群聊没有群名
			String groupName = getIntent().getStringExtra("group_name");
			setTitleName(TextUtils.isEmpty(groupName) ? toChatUsername : groupName);
		}
		// Passing null for group chat makes the adapter show each sender's id; single chat gets
		// the peer's name or id.
		adapter = new ChatMessageAdapter(this, mData, R.layout.chat_item,
				chatType == CHATTYPE_SINGLE ? (TextUtils.isEmpty(hisName) ? toChatUsername : hisName) : null);
		chatListView.setAdapter(adapter);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.chatSendBtn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up messages that arrived while the page was in the
		// background.
		refreshMessages();
		// 在前台时监听新消息（离开时取消，不在后台把新消息标为已读）
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here is what keeps background messages unread.
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.chatSendBtn:
				// Only the trimmed copy is checked; the message is sent untrimmed, with its
				// spaces.
				String content = chatInputEt.getText().toString();
				if (TextUtils.isEmpty(content.trim())) {
					showToast("不能发送空消息");
					break;
				}
				sendText(content);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Unlike other pages, errors here go to uploadException instead of being printed.
			uploadException(e);
		}
	}

	/**
	 * 发送文字消息
	 * @param content	消息内容
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else {
			message.setChatType(EMMessage.ChatType.Chat);
		}
		message.addBody(new TextMessageBody(content));
		// The receiver is the conversation id, a user for single chat or a group for group chat.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The callback may run off the UI thread, so the list refresh is posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						refreshMessages();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						// The input was already cleared, so after a failure the text must be typed
						// again.
						showToast("发送失败");
						refreshMessages();
					}
				});
			}
		});
		// The input clears and the list refreshes before the send finishes, then again in
		// whichever callback runs.
		chatInputEt.setText("");
		refreshMessages();
	}

	/**
	 * 重新读取会话的消息，并把会话标为已读
	 */
	private void refreshMessages() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// With no conversation yet the list is left unchanged.
		if (conversation == null) {
			return;
		}
		mData.clear();
		// The whole list is replaced on every call, not merged.
		mData.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		chatListView.setSelection(mData.size() - 1);
		// Marking and notifying only when unread is above zero avoids notifying observers on every
		// refresh.
		if (conversation.getUnreadMsgCount() > 0) {
			conversation.markAllMessagesAsRead();
			// 未读数变了，通知消息观察者（如我的页面的角标）
			MessageConcreteWatched.getInstance().notifyWatcher();
		}
	}

	/** 环信监听消息 **/
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
		{
			EMMessage message = (EMMessage) event.getData();
			// 群聊的消息发给群，单聊的消息来自对方
			String username = chatType == CHATTYPE_GROUP ? message.getTo() : message.getFrom();
			// Events for other conversations, or for a finishing page, are ignored; the refresh is
			// posted to the UI thread.
			if (!isFinishing() && toChatUsername != null && toChatUsername.equals(username)) {
				runOnUiThread(new Runnable() {
					public void run() {
						refreshMessages();
					}
				});
			}
			break;
		}
		default:
			break;
		}
	}
}
