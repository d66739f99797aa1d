/*
 * Holds one theme carousel slide: a cover image and the place ID it points to, both read through
 * getters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 主题轮播
 */
public class ThemeBannerBean implements Serializable {

	private static final long serialVersionUID = 5259434907509393874L;

	/**
	 * 图片
	 */
	private String cover = null;
	/**
	 * 地点ID
	 */
	private String place_id = null;

	public String getCover() {
		return cover;
	}

	public String getPlace_id() {
		return place_id;
	}

}
