/*
 * Holds one review shown on a local guide's page: text, time, reviewer nickname and a score kept
 * as a string, so it must be parsed before use as a number.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 达人主页的评论
 */
public class LocalCotentCommentBean implements Serializable {

	private static final long serialVersionUID = 9077926645179537627L;

	/**
	 * 评论内容
	 */
	private String content = null;
	/**
	 * 评论时间
	 */
	private String time = null;
	/**
	 * 评论人
	 */
	private String nickname = null;
	/**
	 * 评分 1-5
	 */
	private String score = null;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getNickname() {
		return nickname;
	}

	public String getScore() {
		return score;
	}

}
