package com.easemob.chat;

/**
 * Stand-in for the chat SDK's text body (com.easemob.chat), written from this app's calls.
 */
public class TextMessageBody extends MessageBody {

	private String message = null;

	public TextMessageBody(String message) {
		this.message = message;
	}

	/** 文本内容 */
	public String getMessage() {
		return message;
	}
}
