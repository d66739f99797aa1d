/*
 * Serializable follower entry: avatar, nickname, tribe name and sex, with getters only. Its two
 * counts are strings, unlike the int counts in FollowBean.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 粉丝
 */
public class FenSiBean implements Serializable {

	private static final long serialVersionUID = -6921692654056874783L;

	/**
	 * 头像
	 */
	private String avatar = null;
	/**
	 * 用户名
	 */
	private String nickname = null;
	/**
	 * 关注数量
	 */
	private String care_count = null;
	/**
	 * 粉丝数量
	 */
	private String follower_count = null;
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

	public String getNickname() {
		return nickname;
	}

	/**
	 * A String, so it must be parsed before any arithmetic.
	 */
	public String getCare_count() {
		return care_count;
	}

	public String getFollower_count() {
		return follower_count;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public String getSex() {
		return sex;
	}

	@Override
	public String toString() {
		// Includes every field, for logging.
		return "FenSiBean [avatar=" + avatar + ", nickname=" + nickname + ", care_count=" + care_count + ", follower_count=" + follower_count + ", tribe_name=" + tribe_name + ", sex=" + sex + "]";
	}

}
