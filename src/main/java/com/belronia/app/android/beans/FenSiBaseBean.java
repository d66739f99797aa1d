/*
 * Holds one page of follower results: a total count, a page number and the FenSiBean list, with
 * getters, setters and a field-by-field toString.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 交流接收的对象
 */
public class FenSiBaseBean {

	private int follower_all_count = 0;
	private int follower_page_num = 0;
	/**
	 * Null until set; a page with no followers needs an explicit empty list if callers iterate
	 * without checking.
	 */
	private List<FenSiBean> follower_list = null;

	public int getFollower_all_count() {
		return follower_all_count;
	}

	public void setFollower_all_count(int follower_all_count) {
		this.follower_all_count = follower_all_count;
	}

	public int getFollower_page_num() {
		return follower_page_num;
	}

	public void setFollower_page_num(int follower_page_num) {
		this.follower_page_num = follower_page_num;
	}

	public List<FenSiBean> getFollower_list() {
		return follower_list;
	}

	public void setFollower_list(List<FenSiBean> follower_list) {
		this.follower_list = follower_list;
	}

	@Override
	public String toString() {
		return "FenSiBaseBean [follower_all_count=" + follower_all_count
				+ ", follower_page_num=" + follower_page_num
				+ ", follower_list=" + follower_list + "]";
	}

}
