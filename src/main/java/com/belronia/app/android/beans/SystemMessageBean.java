/*
 * Describes one page of system messages: the page count, the current page number, and the items.
 * No toString is defined, so the Object default is used.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 系统信息Bean
 * 
 *
 */
public class SystemMessageBean {
	/**
	 * 总页数
	 */
	private int all_count;
	/**
	 * 本页的页码
	 */
	private int page_num;
	/**
	 * 系统消息条目
	 */
	private List<SysMsgItemBean> info_list = null;
	
	/**
	 * Both page ints have no initializer, so they read 0 until set.
	 */
	public int getAll_count() {
		return all_count;
	}
	public void setAll_count(int all_count) {
		this.all_count = all_count;
	}
	public int getPage_num() {
		return page_num;
	}
	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
	public List<SysMsgItemBean> getInfo_list() {
		return info_list;
	}
	public void setInfo_list(List<SysMsgItemBean> info_list) {
		this.info_list = info_list;
	}
}
