package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's conversation (com.easemob.chat), written from this app's calls: the
 * messages with one user or in one group, in the order they arrived.
 */
public class EMConversation {

	private List<EMMessage> messages = new ArrayList<EMMessage>();

	/** 会话中的全部消息 */
	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	/** 最后一条消息，没有时为 null */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** 未读消息数 */
	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/** 全部标为已读 */
	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	synchronized void clear() {
		messages.clear();
	}
}
