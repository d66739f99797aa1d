/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.listener;

/**
 * 解析服务器返回的数据
 */
public interface DataParse {

	void onParse(String body) throws Exception;
}
