/*
 * Holds one home-screen carousel slide as a picture address plus the place ID it points to, each
 * read and written through a plain getter and setter pair.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 轮播图
 */
public class HomeBannerBean implements Serializable {

	private static final long serialVersionUID = -1566622676683807415L;

	/**
	 * 图片地址
	 */
	private String pic = null;
	/**
	 * 地点ID
	 */
	private String place_id = null;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPlace_id() {
		return place_id;
	}

	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

}
