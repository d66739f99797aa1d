/*
 * Serializable followed-user entry with avatar, user name, tribe name, sex and two int counts,
 * read-only through getters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 关注的人
 */
public class FollowBean implements Serializable {

	private static final long serialVersionUID = -3196725921109904760L;

	/**
	 * 头像
	 */
	private String avatar = null;
	/**
	 * 用户名
	 */
	private String uname = null;
	/**
	 * 关注数量
	 */
	private int care_count = 0;
	/**
	 * 粉丝数量
	 */
	private int flower_count = 0;
	/**
	 * 头衔
	 */
	private String tribe_name = null;
	/**
	 * 性别
	 */
	private String sex = null;

	public String getAvatar() {
		return avatar;
	}

	public String getUname() {
		return uname;
	}

	/**
	 * An int that defaults to 0 when never filled.
	 */
	public int getCare_count() {
		return care_count;
	}

	public int getFlower_count() {
		return flower_count;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public String getSex() {
		return sex;
	}

}
