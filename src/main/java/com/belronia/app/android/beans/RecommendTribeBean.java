/*
 * Describes one tribe with ID, name, cover, creation date, chat group ID and two int flags for
 * hosting and membership; only ID and name can be changed through setters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 部落
 */
public class RecommendTribeBean implements Serializable {

	private static final long serialVersionUID = -9022796373018519420L;

	/**
	 * 部落ID
	 */
	private String id = null;
	/**
	 * 部落名称
	 */
	private String gname = null;
	/**
	 * 封面
	 */
	private String cover = null;
	/**
	 * 创建时间
	 */
	private String date = null;
	/**
	 * 聊天群ID
	 */
	private String groupid = null;
	/**
	 * 0：不是部落主
	 */
	private int is_host = 0;
	/**
	 * 0：未加入
	 */
	private int has_join = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getCover() {
		return cover;
	}

	public String getDate() {
		return date;
	}

	public String getGroupid() {
		return groupid;
	}

	/**
	 * Both flags default to 0, meaning not host and not joined until a value is filled in.
	 */
	public int getIs_host() {
		return is_host;
	}

	public int getHas_join() {
		return has_join;
	}

}
