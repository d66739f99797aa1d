/*
 * Mirrors one roll call in the roll-call table: shared ID and sync columns, time, title, a type
 * code, four counters and the per-member detail as JSON text. Every column has a setter, and every
 * column except uid has a getter.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 行程点名记录（表t_trip_rollcall）
 */
public class TripRollCallBean implements Serializable {

	private static final long serialVersionUID = -5659905464375259376L;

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
	 * 点名时间（毫秒）
	 */
	private String rec_date = null;
	/**
	 * 点名主题
	 */
	private String rec_title = null;
	/**
	 * "1"计数 "2"点名
	 */
	private String rec_type = null;
	/**
	 * 总人数
	 */
	private int count0 = 0;
	/**
	 * 已到
	 */
	private int count1 = 0;
	/**
	 * 未到
	 */
	private int count2 = 0;
	/**
	 * 请假
	 */
	private int count3 = 0;
	/**
	 * 成员点名状态（TripMember列表的JSON）
	 */
	private String detail = null;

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

	/**
	 * The type is a string, so "1" and "2" must be matched as text; an int 1 would not equal it.
	 */
	public String getRec_type() {
		return rec_type;
	}

	public void setRec_type(String rec_type) {
		this.rec_type = rec_type;
	}

	/**
	 * count1, count2 and count3 follow TripMember userStatus values 1, 2 and 3. Nothing here keeps
	 * them in line with detail, so both must be updated together; ten members with 7 present, 2
	 * absent and 1 on leave store 10, 7, 2 and 1.
	 */
	public int getCount0() {
		return count0;
	}

	public void setCount0(int count0) {
		this.count0 = count0;
	}

	public int getCount1() {
		return count1;
	}

	public void setCount1(int count1) {
		this.count1 = count1;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public int getCount3() {
		return count3;
	}

	public void setCount3(int count3) {
		this.count3 = count3;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
