/*
 * Holds one order: number, initiator, route title, image, paid flag, amount paid, contact details,
 * departure place, message, unit price, quantity and date, all strings behind getters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 6488255561890694923L;

	/**
	 * 订单号
	 */
	private String orderid = null;
	/**
	 * 订单标题（发起人）
	 */
	private String nickname = null;
	/**
	 * 线路标题
	 */
	private String title = null;
	/**
	 * 图片
	 */
	private String avatar = null;
	/**
	 * "1"：已支付
	 */
	private String is_pay = null;
	/**
	 * 实付款
	 */
	private String sum_price = null;
	/**
	 * 联系人
	 */
	private String linkman = null;
	/**
	 * 联系电话
	 */
	private String phone = null;
	/**
	 * 出发地
	 */
	private String start_place = null;
	/**
	 * 留言
	 */
	private String message = null;
	/**
	 * 单价
	 */
	private String price = null;
	/**
	 * 数量
	 */
	private String count = null;
	/**
	 * 日期
	 */
	private String date = null;

	public String getOrderid() {
		return orderid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTitle() {
		return title;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * The paid flag is text, so a check must compare with the string "1"; writing
	 * "1".equals(getIs_pay()) also works while the field is still null.
	 */
	public String getIs_pay() {
		return is_pay;
	}

	public String getSum_price() {
		return sum_price;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getPhone() {
		return phone;
	}

	public String getStart_place() {
		return start_place;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Unit price, count and amount paid are separate strings; nothing here ties them together, so
	 * price "50" and count "3" do not by themselves yield "150".
	 */
	public String getPrice() {
		return price;
	}

	public String getCount() {
		return count;
	}

	public String getDate() {
		return date;
	}

}
