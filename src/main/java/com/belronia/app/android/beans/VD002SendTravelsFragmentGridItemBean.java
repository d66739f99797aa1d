/*
 * Holds one picture path for the post grid, settable so the same object can change from
 * placeholder to a real picked file.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 发帖时选择的图片，"-1"为添加按钮
 */
public class VD002SendTravelsFragmentGridItemBean implements Serializable {

	private static final long serialVersionUID = -1628680024061062390L;

	/**
	 * 图片路径
	 */
	private String imgPath = null;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
