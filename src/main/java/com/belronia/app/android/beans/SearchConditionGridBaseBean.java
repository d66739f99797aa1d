/*
 * Holds one page of grid search results: the place entries plus a total page count and a total
 * entry count. The accessors store and return values unchanged; the list starts as null and both
 * counts start at 0. toString prints all three fields.
 */
package com.belronia.app.android.beans;

import java.util.List;

/** 
 * 搜索条件：格子搜索的JavaBean
 * 
 */
public class SearchConditionGridBaseBean {
	
	/**
	 * Its size is never derived from or checked against place_all_count; the getter returns this
	 * same reference.
	 */
	private List<SearchConditionGridBean> place_list = null;
	// 所有路线资讯总页数
	private int place_page_num = 0;
	// 所有路线资讯数目
	private int place_all_count = 0;
	
	
	
	public List<SearchConditionGridBean> getPlace_list() {
		return place_list;
	}
	public void setPlace_list(List<SearchConditionGridBean> place_list) {
		this.place_list = place_list;
	}
	public int getPlace_page_num() {
		return place_page_num;
	}
	public void setPlace_page_num(int place_page_num) {
		this.place_page_num = place_page_num;
	}
	public int getPlace_all_count() {
		return place_all_count;
	}
	public void setPlace_all_count(int place_all_count) {
		this.place_all_count = place_all_count;
	}
	@Override
	public String toString() {
		return "SearchConditionGridBaseBean [place_list=" + place_list
				+ ", place_page_num=" + place_page_num + ", place_all_count="
				+ place_all_count + "]";
	}
	

}
