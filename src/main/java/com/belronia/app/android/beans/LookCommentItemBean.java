/*
 * Holds one comment: its text, author name, date and an int score that reads 0 when no score was
 * filled in, which looks the same as a real zero.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 评论
 */
public class LookCommentItemBean implements Serializable {

	private static final long serialVersionUID = 631200871636111610L;

	/**
	 * 评论内容
	 */
	private String content = null;
	/**
	 * 评论用户名
	 */
	private String uname = null;
	/**
	 * 评论时间
	 */
	private String date = null;
	/**
	 * 评论分数
	 */
	private int score = 0;

	public String getContent() {
		return content;
	}

	public String getUname() {
		return uname;
	}

	public String getDate() {
		return date;
	}

	public int getScore() {
		return score;
	}

}
