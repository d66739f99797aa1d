/*
 * Holds a page of score records together with the user's level and total score. Counts and level
 * are ints starting at 0, while the total score is a String starting as null, so it needs null
 * handling and parsing before any arithmetic. Values pass through the accessors unchanged.
 */
package com.belronia.app.android.beans;

import java.util.List;

/** 
 * 用户积分列表JavaBean
 * 
 */
public class ScoreListBaseBean {

	// 调分记录数目
	private int score_all_count = 0;
	// 用户等级
	private int level = 0;
	// 页面数
	private int score_page_num = 0;
	// 用户总积分
	private String total_score = null;
	/**
	 * Score records for this page; null until set, and the getter returns this same reference.
	 */
	private List<ScoreListBean> score_list = null;
	
	
	public int getScore_all_count() {
		return score_all_count;
	}
	
	public void setScore_all_count(int score_all_count) {
		this.score_all_count = score_all_count;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getScore_page_num() {
		return score_page_num;
	}
	
	public void setScore_page_num(int score_page_num) {
		this.score_page_num = score_page_num;
	}
	
	/**
	 * Returned as text exactly as stored; nothing checks it against the records in score_list.
	 */
	public String getTotal_score() {
		return total_score;
	}
	
	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
	
	public List<ScoreListBean> getScore_list() {
		return score_list;
	}
	
	public void setScore_list(List<ScoreListBean> score_list) {
		this.score_list = score_list;
	}

	/**
	 * Concatenates all fields; the list prints through its elements' toString, and null fields
	 * print as null.
	 */
	@Override
	public String toString() {
		return "ScoreListBaseBean [score_all_count=" + score_all_count
				+ ", level=" + level + ", score_page_num=" + score_page_num
				+ ", total_score=" + total_score + ", score_list=" + score_list
				+ "]";
	}
	
}
