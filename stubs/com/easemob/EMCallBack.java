package com.easemob;

/**
 * Stand-in for the chat SDK's callback (com.easemob), written from this app's calls:
 * the answer to login and sendMessage.
 */
public interface EMCallBack {

	/** 成功 */
	void onSuccess();

	/** 失败，code 为错误码 */
	void onError(int code, String message);

	/** 进度 */
	void onProgress(int progress, String status);
}
