package com.easemob;

/**
 * Stand-in for the chat SDK's event (com.easemob), written from this app's calls: the kind of
 * event and its data (an EMMessage for a new message).
 */
public class EMNotifierEvent {

	/** 事件类型 */
	public enum Event {
		/** 新消息 */
		EventNewMessage,
		/** 离线消息 */
		EventOfflineMessage,
		/** 会话列表变化 */
		EventConversationListChanged
	}

	private Event event = null;
	private Object data = null;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
