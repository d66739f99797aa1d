/*
 * Models one line of an order being built, with place details as strings plus a double unit price
 * and an int quantity, and setters so screens can fill it field by field.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 订单中的一项
 */
public class OrderDetailListItemBean implements Serializable {

	private static final long serialVersionUID = -1730142987879398416L;

	/**
	 * 景点图片
	 */
	private String sightSpotImage = null;
	/**
	 * 景点标题
	 */
	private String place_title = null;
	/**
	 * 地点ID
	 */
	private String place_id = null;
	/**
	 * 开始时间
	 */
	private String s_time = null;
	/**
	 * 结束时间
	 */
	private String e_time = null;
	/**
	 * 地址
	 */
	private String location = null;
	/**
	 * 全程天数
	 */
	private String day_count = null;
	/**
	 * 发起部落
	 */
	private String tribe_name = null;
	/**
	 * 单价
	 */
	private double price = 0;
	/**
	 * 数量，默认1
	 */
	private int num = 1;

	public String getSightSpotImage() {
		return sightSpotImage;
	}

	public void setSightSpotImage(String sightSpotImage) {
		this.sightSpotImage = sightSpotImage;
	}

	public String getPlace_title() {
		return place_title;
	}

	public void setPlace_title(String place_title) {
		this.place_title = place_title;
	}

	public String getPlace_id() {
		return place_id;
	}

	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	/**
	 * The end time has a setter only, so code holding this object cannot read it back through a
	 * method.
	 */
	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDay_count() {
		return day_count;
	}

	public void setDay_count(String day_count) {
		this.day_count = day_count;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	/**
	 * Price is a double, so sums such as 0.1 + 0.2 come out as 0.30000000000000004; rounding is
	 * left to whoever totals or formats it.
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * A new item starts with quantity 1 and price 0, so an item whose price was never set adds 0
	 * to any price-times-quantity total.
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
