/*
 * Holds one page of activity results: a total count, a page number and the page's ActiveBean list.
 * Each is read and written through plain getters and setters with no checks.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 活动
 */
public class ActiveBaseBean {
	private int guide_all_count = 0;
	private int guide_page_num = 0;

	/**
	 * Stays null until set, rather than holding an empty list.
	 */
	private List<ActiveBean> guide_list = null;

	public int getGuide_all_count() {
		return guide_all_count;
	}

	public void setGuide_all_count(int guide_all_count) {
		this.guide_all_count = guide_all_count;
	}

	public int getGuide_page_num() {
		return guide_page_num;
	}

	public void setGuide_page_num(int guide_page_num) {
		this.guide_page_num = guide_page_num;
	}

	public List<ActiveBean> getGuide_list() {
		return guide_list;
	}

	public void setGuide_list(List<ActiveBean> guide_list) {
		this.guide_list = guide_list;
	}

}
