package com.easemob.chat;

/**
 * Stand-in for the chat SDK's options (com.easemob.chat), written from this app's calls.
 */
public class EMChatOptions {

	private boolean notifyBySoundAndVibrate = true;

	/** 新消息是否声音、震动提醒 */
	public void setNotifyBySoundAndVibrate(boolean notifyBySoundAndVibrate) {
		this.notifyBySoundAndVibrate = notifyBySoundAndVibrate;
	}
}
