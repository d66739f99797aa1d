/*
 * Holds one to-do entry for a tribe: a type code, tribe description, tribe ID, applicant ID,
 * cover, name and explanation, all strings read through getters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 待办事项
 */
public class ToDoBean implements Serializable {

	private static final long serialVersionUID = 2188789885928574666L;

	/**
	 * "1"：完善部落资料
	 */
	private String type = null;
	/**
	 * 部落简介
	 */
	private String info = null;
	/**
	 * 部落ID
	 */
	private String gid = null;
	/**
	 * 申请人ID
	 */
	private String uid = null;
	/**
	 * 头像
	 */
	private String cover = null;
	/**
	 * 名称
	 */
	private String gname = null;
	/**
	 * 说明
	 */
	private String desc = null;

	/**
	 * The type is compared as text, and a null type matches no code at all.
	 */
	public String getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}

	public String getGid() {
		return gid;
	}

	public String getUid() {
		return uid;
	}

	public String getCover() {
		return cover;
	}

	public String getGname() {
		return gname;
	}

	public String getDesc() {
		return desc;
	}

}
