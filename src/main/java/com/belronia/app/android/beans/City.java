/*
 * Serializable city holding an id and a name, with getters only.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

	private static final long serialVersionUID = 3283504794315334565L;

	/**
	 * 城市ID
	 */
	private String city_id = null;
	/**
	 * 城市名称
	 */
	private String city_name = null;

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

}
