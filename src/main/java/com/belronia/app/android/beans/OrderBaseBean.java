/*
 * Holds one page of orders: the total order count, the total page count and this page's order
 * list. Values pass through the accessors unchanged; the counts start at 0 and the list starts as
 * null.
 */
package com.belronia.app.android.beans;

import java.util.List;

/** 
 * 我的页  保存订单内容的BaseBean
 * 
 *
 */
public class OrderBaseBean {
	
	//订单总数
	private int order_all_count = 0;
	//总页数
	private int order_page_num = 0;
	//包含的订单内容
	private List<OrderBean> orderlist = null;
	
	
	
	public int getOrder_all_count() {
		return order_all_count;
	}
	public void setOrder_all_count(int order_all_count) {
		this.order_all_count = order_all_count;
	}
	public int getOrder_page_num() {
		return order_page_num;
	}
	public void setOrder_page_num(int order_page_num) {
		this.order_page_num = order_page_num;
	}
	/**
	 * Gives back the stored list itself, so edits by a caller change this bean's list.
	 */
	public List<OrderBean> getOrderlist() {
		return orderlist;
	}
	public void setOrderlist(List<OrderBean> orderlist) {
		this.orderlist = orderlist;
	}
	@Override
	public String toString() {
		return "OrderBaseBean [order_all_count=" + order_all_count
				+ ", order_page_num=" + order_page_num + ", orderlist="
				+ orderlist + "]";
	}
	
	

}
