/*
 * Holds one page of recommended groups together with two pending-notification counts. Group totals
 * are ints that default to 0. The two notification counts are Strings that default to null, so
 * callers must handle null and parse them before using them as numbers. All accessors store and
 * return values unchanged.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 推荐部落的BaseBean
 * 
 *
 */
public class RecommendTribeBaseBean {
	
	//总的groups数目
	private int group_all_count = 0;
	//总的页数
	private int group_page_num = 0;
	// 通知消息之需要处理的申请数目
	private String need_deal_count = null;
	// 通知消息之需要点评的申请数目
	private String need_complete_count = null;
	//内容的集合
	private List<RecommendTribeBean> group_list = null;
	
	
	
	public int getGroup_all_count() {
		return group_all_count;
	}
	public void setGroup_all_count(int group_all_count) {
		this.group_all_count = group_all_count;
	}
	public int getGroup_page_num() {
		return group_page_num;
	}
	public void setGroup_page_num(int group_page_num) {
		this.group_page_num = group_page_num;
	}
	/**
	 * Returned as text exactly as set; nothing checks that it holds a number.
	 */
	public String getNeed_deal_count() {
		return need_deal_count;
	}
	public void setNeed_deal_count(String need_deal_count) {
		this.need_deal_count = need_deal_count;
	}
	public String getNeed_complete_count() {
		return need_complete_count;
	}
	public void setNeed_complete_count(String need_complete_count) {
		this.need_complete_count = need_complete_count;
	}
	
	/**
	 * Returns the stored list reference, not a copy; it is null until set.
	 */
	public List<RecommendTribeBean> getGroup_list() {
		return group_list;
	}
	public void setGroup_list(List<RecommendTribeBean> group_list) {
		this.group_list = group_list;
	}
	/**
	 * Lists every field, including the group list through its elements' toString; unset fields
	 * print as null.
	 */
	@Override
	public String toString() {
		return "RecommendTribeBaseBean [group_all_count=" + group_all_count
				+ ", group_page_num=" + group_page_num + ", need_deal_count="
				+ need_deal_count + ", need_complete_count="
				+ need_complete_count + ", group_list=" + group_list + "]";
	}
}
