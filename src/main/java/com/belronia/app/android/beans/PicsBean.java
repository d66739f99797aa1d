/*
 * Wraps a single image URL, read through one getter and null until filled.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 图片
 */
public class PicsBean implements Serializable {

	private static final long serialVersionUID = 3052300788000325047L;

	/**
	 * 图片地址
	 */
	private String url = null;

	public String getUrl() {
		return url;
	}

}
