/*
 * Holds one category as an ID and a display name, both strings with getters and setters, and is
 * the element type of the tribe type list.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 类型
 */
public class TypeBean implements Serializable {

	private static final long serialVersionUID = -7784265853106150709L;

	/**
	 * 类型ID
	 */
	private String type_id = null;
	/**
	 * 类型名称
	 */
	private String type_name = null;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}
