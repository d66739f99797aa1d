/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.listener;

/**
 * 网络请求的回调：开始、成功、失败、结束
 */
public interface HttpActionListener {

	void handleActionStart(String actionName, Object object);

	void handleActionSuccess(String actionName, Object object);

	void handleActionError(String actionName, Object object);

	void handleActionFinish(String actionName, Object object);
}
