package com.easemob;

/**
 * Stand-in for the chat SDK's connection listener (com.easemob), written from this app's calls.
 * onDisconnected receives the error code, -1014 when the account logged in on another device.
 */
public interface EMConnectionListener {

	/** 已连接到聊天服务器 */
	void onConnected();

	/** 连接断开 */
	void onDisconnected(int error);
}
