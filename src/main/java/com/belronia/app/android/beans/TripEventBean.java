/*
 * Mirrors one row of the trip event table, such as a bill item or a hotel, with the shared ID and
 * sync columns, a title, a type, start and end times, an int property, a reference price, content
 * and a memo. Every column has a getter and setter, and tripid ties the event to its trip.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 行程事项（账单名目、酒店等，表t_trip_event）
 */
public class TripEventBean implements Serializable {

	private static final long serialVersionUID = 7192220345621241919L;

	/**
	 * 数据库ID
	 */
	private int uid = 0;
	/**
	 * 行程ID
	 */
	private int tripid = 0;
	/**
	 * 创建时间
	 */
	private String timestam = null;
	/**
	 * 同步ID
	 */
	private String syn_uuid = null;
	/**
	 * 同步状态
	 */
	private int syn_st = 0;
	/**
	 * 名称
	 */
	private String rec_title = null;
	/**
	 * 类型，"住宿"为酒店
	 */
	private String rec_type = null;
	/**
	 * 开始时间
	 */
	private String time_start = null;
	/**
	 * 结束时间
	 */
	private String time_end = null;
	/**
	 * 属性
	 */
	private int property = 0;
	/**
	 * 参考价格
	 */
	private BigDecimal price_refer = BigDecimal.ZERO;
	/**
	 * 内容
	 */
	private String content = null;
	/**
	 * 备注
	 */
	private String memo = null;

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

	public int getSyn_st() {
		return syn_st;
	}

	public void setSyn_st(int syn_st) {
		this.syn_st = syn_st;
	}

	public String getRec_title() {
		return rec_title;
	}

	public void setRec_title(String rec_title) {
		this.rec_title = rec_title;
	}

	/**
	 * The type is free text and the hotel case rests on an exact string match, so another spelling
	 * or a trailing space would not count as a hotel.
	 */
	public String getRec_type() {
		return rec_type;
	}

	public void setRec_type(String rec_type) {
		this.rec_type = rec_type;
	}

	public String getTime_start() {
		return time_start;
	}

	public void setTime_start(String time_start) {
		this.time_start = time_start;
	}

	public String getTime_end() {
		return time_end;
	}

	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	/**
	 * The reference price starts as BigDecimal.ZERO rather than null, so adding prices works
	 * before any value is set, while passing null to the setter brings the null case back.
	 * BigDecimal keeps decimal sums exact, so 0.1 plus 0.2 gives 0.3.
	 */
	public BigDecimal getPrice_refer() {
		return price_refer;
	}

	public void setPrice_refer(BigDecimal price_refer) {
		this.price_refer = price_refer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
