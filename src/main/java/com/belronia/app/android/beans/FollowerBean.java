/*
 * Serializable user seen as a follow or a follower, with chat user name, nickname, photo, sex and
 * fan and follow counts. All are strings behind getters only.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 关注或粉丝用户
 */
public class FollowerBean implements Serializable {

	private static final long serialVersionUID = -3692030070762553288L;

	/**
	 * 用户名（app）
	 */
	private String hx_user = null;
	/**
	 * 昵称
	 */
	private String nickname = null;
	/**
	 * 头像
	 */
	private String photo = null;
	/**
	 * 性别 "0"：男
	 */
	private String sex = null;
	/**
	 * 粉丝数
	 */
	private String u_fans = null;
	/**
	 * 关注数
	 */
	private String u_follow = null;

	public String getHx_user() {
		return hx_user;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * A String, so callers parse it before any numeric use.
	 */
	public String getU_fans() {
		return u_fans;
	}

	public String getU_follow() {
		return u_follow;
	}

}
