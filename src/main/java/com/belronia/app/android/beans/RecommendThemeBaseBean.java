/*
 * Holds a ranking list's detail page: its route entries, its banner entries, and paging figures
 * that describe the route entries only. The accessors pass values through unchanged; both lists
 * start as null and both counts start at 0. toString prints everything in one line.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 榜单详情JavaBean
 * 
 */
public class RecommendThemeBaseBean {

	// 本榜单路线信息
	private List<SearchConditionGridBean> place_list = null;
	// 本榜单广告信息
	private List<ThemeBannerBean> adver_list = null;
	// 路线信息总页数
	private int place_page_num = 0;
	// 全部路线信息数目
	private int place_all_count = 0;

	public List<SearchConditionGridBean> getPlace_list() {
		return place_list;
	}

	public void setPlace_list(List<SearchConditionGridBean> place_list) {
		this.place_list = place_list;
	}

	public List<ThemeBannerBean> getAdver_list() {
		return adver_list;
	}

	public void setAdver_list(List<ThemeBannerBean> adver_list) {
		this.adver_list = adver_list;
	}

	/**
	 * This page count covers place_list only; adver_list has no paging fields of its own here.
	 */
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

	/**
	 * Prints both lists through their elements' toString, then the two route counts; an unset list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "RecommendThemeBaseBean [place_list=" + place_list
				+ ", adver_list=" + adver_list + ", place_page_num="
				+ place_page_num + ", place_all_count=" + place_all_count + "]";
	}
}
