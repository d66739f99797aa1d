/*
 * Holds one page of collected guide entries: a total count, a page number and the
 * CollectionMasterBean list, with getters, setters and a field-by-field toString.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 收藏></收藏领队/>
 */
public class CollectionMasterBaseBean {
	private int guide_all_count = 0;
	private int guide_page_num = 0;

	/**
	 * Null until set, so a caller iterating it must check first; an empty page needs an explicit
	 * empty list.
	 */
	private List<CollectionMasterBean> guide_list = null;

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

	public List<CollectionMasterBean> getGuide_list() {
		return guide_list;
	}

	public void setGuide_list(List<CollectionMasterBean> guide_list) {
		this.guide_list = guide_list;
	}

	@Override
	public String toString() {
		return "CollectionMasterBaseBean [guide_all_count=" + guide_all_count
				+ ", guide_page_num=" + guide_page_num + ", guide_list="
				+ guide_list + "]";
	}
}
