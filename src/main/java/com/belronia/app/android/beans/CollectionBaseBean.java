/*
 * Holds one page of collected places: a total count, a page number and the CollectionBean list,
 * with getters, setters and a field-by-field toString.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 收藏地点
 */
public class CollectionBaseBean {
	private int place_all_count = 0;
	private int place_page_num = 0;

	/**
	 * Null until set; toString then prints place_list=null.
	 */
	private List<CollectionBean> place_list = null;

	public int getPlace_all_count() {
		return place_all_count;
	}

	public void setPlace_all_count(int place_all_count) {
		this.place_all_count = place_all_count;
	}

	public int getPlace_page_num() {
		return place_page_num;
	}

	public void setPlace_page_num(int place_page_num) {
		this.place_page_num = place_page_num;
	}

	public List<CollectionBean> getPlace_list() {
		return place_list;
	}

	public void setPlace_list(List<CollectionBean> place_list) {
		this.place_list = place_list;
	}

	@Override
	public String toString() {
		// The list prints through its own toString, so each CollectionBean appears in whatever
		// form its class gives.
		return "CollectionBaseBean [place_all_count=" + place_all_count
				+ ", place_page_num=" + place_page_num + ", place_list="
				+ place_list + "]";
	}
}
