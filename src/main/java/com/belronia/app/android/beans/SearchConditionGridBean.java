/*
 * Holds one recommended place in search results: ID, cover, title, price, location, initiator name
 * and start time, each a string read only through a getter.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 搜索结果（推荐）的地点
 */
public class SearchConditionGridBean implements Serializable {

	private static final long serialVersionUID = -4843450691681147260L;

	/**
	 * 地点ID
	 */
	private String place_id = null;
	/**
	 * 封面
	 */
	private String cover = null;
	/**
	 * 标题
	 */
	private String place_title = null;
	/**
	 * 价格
	 */
	private String price = null;
	/**
	 * 地址
	 */
	private String location = null;
	/**
	 * 发起人
	 */
	private String gname = null;
	/**
	 * 发起时间
	 */
	private String ctime = null;

	public String getPlace_id() {
		return place_id;
	}

	public String getCover() {
		return cover;
	}

	public String getPlace_title() {
		return place_title;
	}

	/**
	 * Price is text, so "100" and "99.5" only compare as amounts after parsing.
	 */
	public String getPrice() {
		return price;
	}

	public String getLocation() {
		return location;
	}

	public String getGname() {
		return gname;
	}

	public String getCtime() {
		return ctime;
	}

}
