/*
 * Read-only Serializable data for one followed user: avatar, nickname, tribe name, sex and follow
 * and follower counts. There are no setters, so values are filled from outside the class.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 可添加为部落成员的关注的人
 */
public class AddMemberGuanzhuBean implements Serializable {

	private static final long serialVersionUID = 6733131366023003391L;

	/**
	 * 头像
	 */
	private String avatar = null;
	/**
	 * 昵称
	 */
	private String nickname = null;
	/**
	 * 关注数
	 */
	private int care_count = 0;
	/**
	 * 粉丝数
	 */
	private int flower_count = 0;
	/**
	 * 部落名称
	 */
	private String tribe_name = null;
	/**
	 * 性别 "0"或空：男
	 */
	private String sex = null;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * An int, so it reads 0 when never filled.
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
