package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's manager and its chat server (com.easemob.chat), written from this
 * app's calls: an in-memory chat store. Each user's conversations are kept by user or group id;
 * sending stores the message, tells the event listeners and hands each receiver an unread copy.
 * The chat server's side, which a test drives, is the last part of this file: deliverIncomingText
 * (a peer's message arrives) and raiseConnectionConflict (the account logs in elsewhere, error
 * -1014).
 */
public class EMChatManager {

	/** 账号在别处登录 */
	private static final int CONNECTION_CONFLICT = -1014;

	private static EMChatManager instance = new EMChatManager();

	/** 当前登录的用户，未登录时为 null */
	private String currentUser = null;
	private boolean connected = false;
	/** 每个用户的会话：用户名 → (会话 id → 会话) */
	private Map<String, Map<String, EMConversation>> userConversations = new HashMap<String, Map<String, EMConversation>>();
	/** 用户离线时收到的消息，登录时作为离线消息通知 */
	private Map<String, List<EMMessage>> offlineMessages = new HashMap<String, List<EMMessage>>();
	private List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private EMChatOptions chatOptions = new EMChatOptions();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * 登录聊天服务器。成功后通知连接监听，并把离线期间收到的消息作为离线消息通知。
	 */
	public void login(String user, String pwd, EMCallBack callback) {
		List<EMMessage> offline = null;
		synchronized (this) {
			currentUser = user;
			connected = true;
			offline = offlineMessages.remove(user);
		}
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		if (offline != null && !offline.isEmpty()) {
			notifyEvent(EMNotifierEvent.Event.EventOfflineMessage, offline);
		}
		callback.onSuccess();
	}

	/** 退出登录 */
	public synchronized void logout() {
		currentUser = null;
		connected = false;
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	/** 会话都在内存中，无需加载 */
	public void loadAllConversations() {
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		if (listener != null && !eventListeners.contains(listener)) {
			eventListeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/**
	 * 当前用户与某用户或某群的会话，不存在时新建
	 */
	public synchronized EMConversation getConversation(String id) {
		return conversation(currentUser, id);
	}

	/** 当前用户全部会话的未读消息数 */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		Map<String, EMConversation> conversations = userConversations.get(key(currentUser));
		if (conversations != null) {
			for (EMConversation conversation : conversations.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	/** 只保存到本地会话，不发送也不通知 */
	public synchronized void saveMessage(EMMessage message) {
		conversation(currentUser, message.getConversationId()).addMessage(message);
	}

	/** 清空会话中的消息 */
	public synchronized boolean clearConversation(String id) {
		Map<String, EMConversation> conversations = userConversations.get(key(currentUser));
		if (conversations == null || !conversations.containsKey(id)) {
			return false;
		}
		conversations.get(id).clear();
		return true;
	}

	/**
	 * 发送消息：存入会话，通知事件监听（会话列表变化），再回调成功。聊天服务器把消息转给接收人：
	 * 单聊为对方，群聊为除发送人外的群成员，各得一条未读的消息
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			if (message.getFrom() == null) {
				message.setFrom(currentUser);
			}
			conversation(currentUser, message.getConversationId()).addMessage(message);
		}
		notifyEvent(EMNotifierEvent.Event.EventConversationListChanged, message);
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		for (String receiver : group ? EMGroupManager.getInstance().membersOf(message.getTo())
				: Collections.singletonList(message.getTo())) {
			if (receiver != null && !receiver.equals(message.getFrom())) {
				deliver(received(message.getType(), message.getFrom(), message.getTo(), message.getChatType(),
						message.getBody()), receiver);
			}
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}

	private EMConversation conversation(String user, String id) {
		Map<String, EMConversation> conversations = userConversations.get(key(user));
		if (conversations == null) {
			conversations = new HashMap<String, EMConversation>();
			userConversations.put(key(user), conversations);
		}
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(id, conversation);
		}
		return conversation;
	}

	private static String key(String user) {
		return user == null ? "" : user;
	}

	private void notifyEvent(EMNotifierEvent.Event event, Object data) {
		EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
		for (EMEventListener listener : eventListeners) {
			listener.onEvent(notifierEvent);
		}
	}

	/* ---------- 聊天服务器一侧：测试调用，代替服务器的推送 ---------- */

	/**
	 * Chat server: a peer sends a text message. For a single chat, to is the receiving user; for a
	 * group chat, to is the group id and the message reaches the user logged in here. The message
	 * is stored, unread, in the receiver's conversation; if the receiver is logged in, the event
	 * listeners get EventNewMessage, otherwise EventOfflineMessage comes at the receiver's next
	 * login. Returns the message, or null when a group message finds nobody logged in.
	 */
	public EMMessage deliverIncomingText(String from, String to, EMMessage.ChatType chatType, String text) {
		EMMessage message = received(EMMessage.Type.TXT, from, to, chatType, new TextMessageBody(text));
		String receiver = chatType == EMMessage.ChatType.GroupChat ? getCurrentUser() : to;
		if (receiver == null) {
			return null;
		}
		deliver(message, receiver);
		return message;
	}

	private static EMMessage received(EMMessage.Type type, String from, String to, EMMessage.ChatType chatType,
			MessageBody body) {
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setChatType(chatType);
		message.setFrom(from);
		message.setTo(to);
		message.addBody(body);
		return message;
	}

	/** 存入接收人的会话（未读）；接收人在线时通知新消息，否则登录时作为离线消息通知 */
	private void deliver(EMMessage message, String receiver) {
		boolean online = false;
		synchronized (this) {
			conversation(receiver, message.getConversationId()).addMessage(message);
			online = connected && receiver.equals(currentUser);
			if (!online) {
				List<EMMessage> offline = offlineMessages.get(receiver);
				if (offline == null) {
					offline = new ArrayList<EMMessage>();
					offlineMessages.put(receiver, offline);
				}
				offline.add(message);
			}
		}
		if (online) {
			notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
		}
	}

	/**
	 * Chat server: the logged-in account has logged in on another device. The connection drops
	 * and every connection listener gets onDisconnected(-1014).
	 */
	public void raiseConnectionConflict() {
		synchronized (this) {
			connected = false;
		}
		for (EMConnectionListener listener : connectionListeners) {
			listener.onDisconnected(CONNECTION_CONFLICT);
		}
	}
}
