/*
 * Serializable group of cities under one heading, with both fields settable.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 按首字母分组的城市（"$"为热门城市）
 */
public class DestinationBean implements Serializable {

	private static final long serialVersionUID = 1876632572181650306L;

	/**
	 * 分组标题
	 */
	private String title = null;
	/**
	 * 该组的城市
	 */
	private List<City> citys = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Null until set, so callers check before iterating.
	 */
	public List<City> getCitys() {
		return citys;
	}

	public void setCitys(List<City> citys) {
		this.citys = citys;
	}

}
