/*
 * Holds one page of a place list: the total page count, the current page number, and the
 * TypeListBean entries. There is no toString override.
 */
package com.belronia.app.android.beans;

import java.util.List;

public class TypeListBaseBean {
	/**
	 * 总页数
	 */
	private int  place_all_count= 0;
	/**
	 * 当前页码
	 */
	private int place_page_num= 0;
	/**
	 * 地点列表
	 */
	private List<TypeListBean> place_list = null;
	
	public int getPlace_all_count() {
		return place_all_count;
	}
	public void setPlace_all_count(int place_all_count) {
		this.place_all_count = place_all_count;
	}
	/**
	 * Defaults to 0, so a page number of 0 means no value has been set.
	 */
	public int getPlace_page_num() {
		return place_page_num;
	}
	public void setPlace_page_num(int place_page_num) {
		this.place_page_num = place_page_num;
	}
	/**
	 * Returns the held instance, or null before it is set. There is no empty-list default.
	 */
	public List<TypeListBean> getPlace_list() {
		return place_list;
	}
	public void setPlace_list(List<TypeListBean> place_list) {
		this.place_list = place_list;
	}
}
