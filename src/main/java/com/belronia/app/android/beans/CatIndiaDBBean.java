/*
 * Serializable draft of one unposted post with one getter and setter per field. The database id,
 * files, location, content, destination, time and property are stored. The open flag only tracks
 * expansion in a list.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 未发布的游帖（本地草稿，表t_cat_india）
 */
public class CatIndiaDBBean implements Serializable {

	private static final long serialVersionUID = -8907186339906318643L;

	/**
	 * 数据库ID
	 */
	private int id = 0;
	/**
	 * 图片路径，逗号分隔
	 */
	private String files = null;
	/**
	 * 游帖类型
	 */
	private String type = null;
	/**
	 * 发帖地址
	 */
	private String pos_add = null;
	/**
	 * 内容
	 */
	private String content = null;
	/**
	 * 目的地地址
	 */
	private String aim_add = null;
	/**
	 * 目的地纬度
	 */
	private String aim_la = null;
	/**
	 * 目的地经度
	 */
	private String aim_lo = null;
	/**
	 * 活动时间（毫秒）
	 */
	private String time_active = null;
	/**
	 * 属性
	 */
	private String property = null;
	/**
	 * 列表中内容是否展开（不存库）
	 */
	private boolean open = false;

	/**
	 * Stays 0 until set from a stored row.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFiles() {
		return files;
	}

	/**
	 * Holds several paths in one comma-separated string, so callers split it.
	 */
	public void setFiles(String files) {
		this.files = files;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPos_add() {
		return pos_add;
	}

	public void setPos_add(String pos_add) {
		this.pos_add = pos_add;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAim_add() {
		return aim_add;
	}

	public void setAim_add(String aim_add) {
		this.aim_add = aim_add;
	}

	public String getAim_la() {
		return aim_la;
	}

	public void setAim_la(String aim_la) {
		this.aim_la = aim_la;
	}

	public String getAim_lo() {
		return aim_lo;
	}

	public void setAim_lo(String aim_lo) {
		this.aim_lo = aim_lo;
	}

	public String getTime_active() {
		return time_active;
	}

	/**
	 * Kept as a String; callers must parse it to a number first.
	 */
	public void setTime_active(String time_active) {
		this.time_active = time_active;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

}
