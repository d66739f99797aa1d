/*
 * Holds one points-history entry as a description, points and time, all strings, so the points
 * need parsing before any arithmetic.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 积分记录
 */
public class ScoreListBean implements Serializable {

	private static final long serialVersionUID = 774678826663027296L;

	/**
	 * 说明
	 */
	private String desc = null;
	/**
	 * 积分
	 */
	private String score = null;
	/**
	 * 时间
	 */
	private String mtime = null;

	public String getDesc() {
		return desc;
	}

	public String getScore() {
		return score;
	}

	public String getMtime() {
		return mtime;
	}

}
