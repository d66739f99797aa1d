/*
 * Holds one page of followed users: a total count, a page number and the FollowBean list, with
 * getters, setters and a field-by-field toString.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 关注接收的对象
 */
public class FollowBaseBean {

	/**
	 * The counts default to 0 and are not checked against the list size.
	 */
	private int users_all_count = 0;
	private int users_page_num = 0;
	private List<FollowBean> users_list = null;

	public int getUsers_all_count() {
		return users_all_count;
	}

	public void setUsers_all_count(int users_all_count) {
		this.users_all_count = users_all_count;
	}

	public int getUsers_page_num() {
		return users_page_num;
	}

	public void setUsers_page_num(int users_page_num) {
		this.users_page_num = users_page_num;
	}

	public List<FollowBean> getUsers_list() {
		return users_list;
	}

	public void setUsers_list(List<FollowBean> users_list) {
		this.users_list = users_list;
	}

	@Override
	public String toString() {
		// Prints users_list=null when the list was never set.
		return "FollowBaseBean [users_all_count=" + users_all_count
				+ ", users_page_num=" + users_page_num + ", users_list="
				+ users_list + "]";
	}

}
