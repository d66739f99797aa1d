/*
 * Holds one page of coupons: a total count, a page number and the CouponsBean list, exposed
 * through plain getters and setters and a field-by-field toString.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 优惠劵
 */
public class CouponsBaseBean {

	/**
	 * Both counters default to 0, and the setters accept any int, negatives included.
	 */
	private int coupon_all_count = 0;
	private int coupon_page_num = 0;

	private List<CouponsBean> coupon_list = null;

	public int getCoupon_all_count() {
		return coupon_all_count;
	}

	public void setCoupon_all_count(int coupon_all_count) {
		this.coupon_all_count = coupon_all_count;
	}

	public int getCoupon_page_num() {
		return coupon_page_num;
	}

	public void setCoupon_page_num(int coupon_page_num) {
		this.coupon_page_num = coupon_page_num;
	}

	public List<CouponsBean> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(List<CouponsBean> coupon_list) {
		this.coupon_list = coupon_list;
	}

	@Override
	public String toString() {
		return "CouponsBaseBean [coupon_all_count=" + coupon_all_count
				+ ", coupon_page_num=" + coupon_page_num + ", coupon_list="
				+ coupon_list + "]";
	}
}
