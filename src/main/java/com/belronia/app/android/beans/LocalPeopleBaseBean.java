/*
 * Holds one page of nearby-guide results: a total guide count, a total page count and this page's
 * list of guide entries. Values pass through the accessors unchanged; both counts start at 0 and
 * the list starts as null.
 */
package com.belronia.app.android.beans;

import java.util.List;

/** 
 * 推荐首页的人的JavaBean
 * 
 */
public class LocalPeopleBaseBean {
	// 附近向导总数目
	private int guide_all_count = 0;
	//总页数
	private int guide_page_num = 0;
	//向导内容集合 LocalPeopleBean的集合
	private List<LocalPeopleBean> guide_list = null;
	
	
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
	
	/**
	 * Returns the stored list itself rather than a copy, so caller edits affect this bean.
	 */
	public List<LocalPeopleBean> getGuide_list() {
		return guide_list;
	}
	
	public void setGuide_list(List<LocalPeopleBean> guide_list) {
		this.guide_list = guide_list;
	}

	@Override
	public String toString() {
		return "LocalPeopleBaseBean [guide_all_count=" + guide_all_count
				+ ", guide_page_num=" + guide_page_num + ", guide_list="
				+ guide_list + "]";
	}
	

}
