/*
 * Holds one expense entry in a trip's bill: the user and trip ids, the sync id and sync state, the
 * date, title and type, the amounts, a currency code, a memo and the payer. The monetary fields
 * use BigDecimal and stay null until set. price is stored as given and is not computed from
 * price_unit and price_count. The bean is Serializable, and toString renders it as JSON through
 * Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 行程账单bean
 * 
 *
 */
public class TripBillBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable. Changing it makes previously serialized
	 * bills fail to deserialize.
	 */
	private static final long serialVersionUID = -6991584283399660937L;
	/**
	 * 用户ID
	 */
	private int uid = 0;

	/**
	 * 记录的表中圈子或者群ID
	 */
	private int tripid = 0;

	/**
	 * 行程的创建时间
	 */
	private String timestam = null;

	/**
	 * SYNLIST生成的消息ID
	 */
	private String syn_uuid = null;

	/**
	 * 同步状态0未同步，1申请同步，2正在同步，3同步完成
	 */
	private int syn_st = 0;

	/**
	 * 消费日期时间
	 */
	private String rec_date = null;

	/**
	 * 行程标题
	 */
	private String rec_title = null;

	/**
	 * 消费类型
	 */
	private String rec_type = null;

	/**
	 * 消费价格
	 */
	private BigDecimal price = null;

	/**
	 * 消费币种
	 */
	private int currency = 0;

	/**
	 * 消费单价
	 */
	private BigDecimal price_unit = null;
	/**
	 * 消费人数
	 */
	private BigDecimal price_count = null;
	/**
	 * 消费记录
	 */
	private String memo = null;
	
	

	/**
	 * Declared before its field, which Java allows. The field still defaults to null.
	 */
	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	/**
	 * 付款方
	 */
	private String pay_method = null;
	
	

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTripid() {
		return tripid;
	}

	public void setTripid(int tripid) {
		this.tripid = tripid;
	}

	public String getTimestam() {
		return timestam;
	}

	public void setTimestam(String timestam) {
		this.timestam = timestam;
	}

	public String getSyn_uuid() {
		return syn_uuid;
	}

	public void setSyn_uuid(String syn_uuid) {
		this.syn_uuid = syn_uuid;
	}

	/**
	 * No check limits the state to its documented codes. Any int is accepted.
	 */
	public int getSyn_st() {
		return syn_st;
	}

	public void setSyn_st(int syn_st) {
		this.syn_st = syn_st;
	}

	public String getRec_date() {
		return rec_date;
	}

	public void setRec_date(String rec_date) {
		this.rec_date = rec_date;
	}

	public String getRec_title() {
		return rec_title;
	}

	public void setRec_title(String rec_title) {
		this.rec_title = rec_title;
	}

	public String getRec_type() {
		return rec_type;
	}

	public void setRec_type(String rec_type) {
		this.rec_type = rec_type;
	}

	/**
	 * For BigDecimal, equals also compares scale, so 2.0 and 2.00 are not equal. Use compareTo for
	 * amounts.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * An int code that defaults to 0 when unset.
	 */
	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public BigDecimal getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(BigDecimal price_unit) {
		this.price_unit = price_unit;
	}

	public BigDecimal getPrice_count() {
		return price_count;
	}

	/**
	 * Kept as BigDecimal like the price fields, so fractional values are accepted.
	 */
	public void setPrice_count(BigDecimal price_count) {
		this.price_count = price_count;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
	 
	@Override
	public String toString() {
		// Gson writes each BigDecimal as a JSON number in its toString form, so 12.50 keeps its
		// trailing zero.
		Gson gson = new Gson();

		return gson.toJson(this);
	}
}
