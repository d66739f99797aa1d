/*
 * Holds one tribe member for a member grid, with ID, user ID, nickname, display name and photo,
 * all settable so the grid can also hold a non-member entry.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 部落成员
 */
public class TribeMemberBean implements Serializable {

	private static final long serialVersionUID = -3424337477830028396L;

	/**
	 * 成员ID，"add"为添加按钮
	 */
	private String id = null;
	/**
	 * 用户ID
	 */
	private String userid = null;
	/**
	 * 昵称
	 */
	private String nickname = null;
	/**
	 * 显示名
	 */
	private String showname = null;
	/**
	 * 头像
	 */
	private String photo = null;

	/**
	 * Since the text "add" in id marks the add button rather than a person, a placeholder needs
	 * only setId("add") and can leave the other fields null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
