/*
 * Holds one route published by a local guide, with cover, title, dates, counts, start location,
 * price, tribe name and trip length, exposed only through getters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 达人的线路
 */
public class LocalPlaceList implements Serializable {

	private static final long serialVersionUID = -2391255910322615627L;

	/**
	 * 线路ID
	 */
	private String id = null;
	/**
	 * 封面
	 */
	private String cover = null;
	/**
	 * 标题
	 */
	private String name = null;
	/**
	 * 时间
	 */
	private String time = null;
	/**
	 * 赞数
	 */
	private String agree_count = null;
	/**
	 * 报名数
	 */
	private String enter_count = null;
	/**
	 * 开始时间
	 */
	private String s_time = null;
	/**
	 * 结束时间
	 */
	private String e_time = null;
	/**
	 * 出发地址
	 */
	private String location = null;
	/**
	 * 价格
	 */
	private String price = null;
	/**
	 * 部落名称
	 */
	private String tribe_name = null;
	/**
	 * 行程天数
	 */
	private int day_count = 0;

	public String getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Like and sign-up counts come as strings, so sorting or summing them needs parsing first; as
	 * text, "12" sorts before "9".
	 */
	public String getAgree_count() {
		return agree_count;
	}

	public String getEnter_count() {
		return enter_count;
	}

	public String getS_time() {
		return s_time;
	}

	public String getE_time() {
		return e_time;
	}

	public String getLocation() {
		return location;
	}

	public String getPrice() {
		return price;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	/**
	 * Unlike the other fields, the day count is an int and reads 0, not null, when it was never
	 * filled in.
	 */
	public int getDay_count() {
		return day_count;
	}

}
