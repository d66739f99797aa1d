package com.easemob;

/**
 * Stand-in for the chat SDK's event listener (com.easemob), written from this app's calls.
 */
public interface EMEventListener {

	/** 收到聊天事件 */
	void onEvent(EMNotifierEvent event);
}
