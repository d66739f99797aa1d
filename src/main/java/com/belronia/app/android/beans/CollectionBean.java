/*
 * Serializable saved place with id, cover, title, price and tag text, readable through getters
 * only.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 收藏的地点（路线）
 */
public class CollectionBean implements Serializable {

	private static final long serialVersionUID = 1739443552384596695L;

	/**
	 * 收藏的地点ID
	 */
	private String con_id = null;
	/**
	 * 封面
	 */
	private String cover = null;
	/**
	 * 标题
	 */
	private String title = null;
	/**
	 * 价格
	 */
	private String price_desc = null;
	/**
	 * 标签
	 */
	private String type_name = null;

	public String getCon_id() {
		return con_id;
	}

	public String getCover() {
		return cover;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A display string, not a number, so it cannot be summed or compared.
	 */
	public String getPrice_desc() {
		return price_desc;
	}

	public String getType_name() {
		return type_name;
	}

}
