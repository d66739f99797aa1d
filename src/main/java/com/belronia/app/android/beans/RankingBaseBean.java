/*
 * Holds one page of the popularity ranking: a guide total, a page total and this page's
 * RankingBean list, all stored and returned unchanged. Counts start at 0 and the list at null.
 * With no toString override, printing the bean shows Object's default class name and hash.
 */
package com.belronia.app.android.beans;

import java.util.List;

/** 
 * 本地推荐的人气排行榜的JavaBean
 * 
 */
public class RankingBaseBean {
	
	// 人气排行榜向导数目
	private int guide_all_count = 0;
	//总页数
	private int guide_page_num = 0;
	//向导内容集合 RankingBean的集合
	private List<RankingBean> guide_list = null;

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

	public List<RankingBean> getGuide_list() {
		return guide_list;
	}

	public void setGuide_list(List<RankingBean> guide_list) {
		this.guide_list = guide_list;
	}

}
