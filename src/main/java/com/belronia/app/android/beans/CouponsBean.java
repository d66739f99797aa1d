/*
 * Serializable coupon with id, title, amount, usage note and validity text, read through getters
 * only.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponsBean implements Serializable {

	private static final long serialVersionUID = 4590918294016240934L;

	/**
	 * 优惠券ID
	 */
	private String coupon_id = null;
	/**
	 * 标题
	 */
	private String title = null;
	/**
	 * 金额，如"¥20"
	 */
	private String val = null;
	/**
	 * 适用方式
	 */
	private String mark = null;
	/**
	 * 有效期
	 */
	private String deadtime = null;

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The amount is display text with its currency sign, not a number.
	 */
	public String getVal() {
		return val;
	}

	public String getMark() {
		return mark;
	}

	public String getDeadtime() {
		return deadtime;
	}

	@Override
	public String toString() {
		// Lists all five fields, for logging.
		return "CouponsBean [coupon_id=" + coupon_id + ", title=" + title + ", val=" + val + ", mark=" + mark + ", deadtime=" + deadtime + "]";
	}

}
