package com.easemob.chat;

import java.util.UUID;

/**
 * Stand-in for the chat SDK's message (com.easemob.chat), written from this app's calls: a message
 * with sender, receiver (a user or a group id), time, direction, chat type and one body.
 */
public class EMMessage {

	/** 消息类型 */
	public enum Type {
		TXT, IMAGE, VOICE
	}

	/** 单聊或群聊 */
	public enum ChatType {
		Chat, GroupChat
	}

	/** 发送或接收 */
	public enum Direct {
		SEND, RECEIVE
	}

	/** 发送或接收 */
	public Direct direct = Direct.SEND;

	private Type type = Type.TXT;
	private ChatType chatType = ChatType.Chat;
	private String msgId = null;
	private String from = null;
	private String to = null;
	private long msgTime = 0;
	private MessageBody body = null;
	/** 未读，只有收到的消息为 true */
	boolean unread = false;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
	}

	/**
	 * 创建一条要发送的消息，发送人为当前登录用户
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/**
	 * 创建一条收到的消息（未读）
	 */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.unread = true;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	/** 接收人：单聊为对方用户名，群聊为群 id */
	public void setReceipt(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/**
	 * 所属会话的 id：群聊为群 id，单聊为对方用户名
	 */
	String getConversationId() {
		if (chatType == ChatType.GroupChat) {
			return to;
		}
		return direct == Direct.RECEIVE ? from : to;
	}
}
