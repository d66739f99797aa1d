/*
 * Holds one guide's comments split three ways: a bad count, a good count and an overall count,
 * with a separate list for each. The counts are stored as given and never computed from list
 * sizes, so they can disagree with the lists. All counts start at 0 and all lists start as null.
 * toString prints every field for logging.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 某向导的点评List
 * 
 */
public class LookCommentBaseBean implements Serializable {

	/**
	 * Fixed stream id that Java serialization compares on read. Writing this bean also writes all
	 * three lists, so serialization succeeds only if those lists and their LookCommentItemBean
	 * elements are serializable.
	 */
	private static final long serialVersionUID = 8490628262848348182L;
	// 差评审核中的数目
	private int bad_count = 0;
	// 好评审核中的数目
	private int good_count = 0;
	// 全部已经审核的数目
	private int all_count = 0;
	// 审核为好评的点评内容
	private List<LookCommentItemBean> good_comment_list = null;
	// 审核为差评的点评内容
	private List<LookCommentItemBean> bad_comment_list = null;
	// 全部已经审核的点评内容
	private List<LookCommentItemBean> comment_list = null;

	public int getBad_count() {
		return bad_count;
	}

	public void setBad_count(int bad_count) {
		this.bad_count = bad_count;
	}

	public int getGood_count() {
		return good_count;
	}

	public void setGood_count(int good_count) {
		this.good_count = good_count;
	}

	public int getAll_count() {
		return all_count;
	}

	public void setAll_count(int all_count) {
		this.all_count = all_count;
	}

	/**
	 * Returns the stored reference, not a copy; it is null when no good-comment list was set.
	 */
	public List<LookCommentItemBean> getGood_comment_list() {
		return good_comment_list;
	}

	public void setGood_comment_list(List<LookCommentItemBean> good_comment_list) {
		this.good_comment_list = good_comment_list;
	}

	public List<LookCommentItemBean> getBad_comment_list() {
		return bad_comment_list;
	}

	public void setBad_comment_list(List<LookCommentItemBean> bad_comment_list) {
		this.bad_comment_list = bad_comment_list;
	}

	public List<LookCommentItemBean> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<LookCommentItemBean> comment_list) {
		this.comment_list = comment_list;
	}

	/**
	 * Prints the three counts, then each list through its own toString; any list that was never
	 * set prints as null.
	 */
	@Override
	public String toString() {
		return "LookCommentBaseBean [bad_count=" + bad_count + ", good_count="
				+ good_count + ", all_count=" + all_count
				+ ", good_comment_list=" + good_comment_list
				+ ", bad_comment_list=" + bad_comment_list + ", comment_list="
				+ comment_list + "]";
	}

}
