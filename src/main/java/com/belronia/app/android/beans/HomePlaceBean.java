/*
 * Carries one recommended place for the home list: ID, cover, title, price and location, all held
 * as strings that stay null until filled.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 首页推荐地点
 */
public class HomePlaceBean implements Serializable {

	private static final long serialVersionUID = 3017375220482498139L;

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
	 * Only getters exist, so these fields are filled some other way than through this class's
	 * methods, and the price arrives as text, not a number.
	 */
	public String getPlace_id() {
		return place_id;
	}

	public String getCover() {
		return cover;
	}

	public String getPlace_title() {
		return place_title;
	}

	public String getPrice() {
		return price;
	}

	public String getLocation() {
		return location;
	}

}
