/*
 * Holds one roll-call record: the user and trip ids, the creation time, the sync id and state, the
 * date, the title, a type code, and the members. Type and members are kept as strings, so callers
 * compare the codes as text and parse the member data themselves. toString renders the record as
 * JSON through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 行程点名通讯Bean
 * 
 *
 */
public class TripRoomBean implements Serializable{ 
	/**
	 * Keeps serialized roll-call records compatible across builds.
	 */
	private static final long serialVersionUID = 9088919421170153232L;
	/**
	 * 用户ID
	 */
	private int uid;
	/**
	 * 记录的表中圈子或者群ID
	 */
	private int tripid;
	/**
	 * 行程的创建时间
	 */
	private String timestam = null;
	/**
	 * syn_list生成的消息ID uuid
	 */
	private String syn_uuid = null;
	/**
	 * 同步状态0未同步，1申请同步，2正在同步，3同步完成
	 */
	private int syn_st;
	/**
	 * 点名日期
	 */
	private String rec_date = null;
	/**
	 * 点名主题
	 */
	private String rec_title = null;
	/**
	 * 点名的类型 0商家群 1无人织助信，2织助信群，3行程群，4出团圈，5行程圈
	 */
	private String rec_type = null;
	
	/**
	 * 成员信息，uid，姓名，坐标[[uid,name,x0,y0],[uid2,name2,x1,y2]]
	 */
	private String rec_members = null;

	
	public int getUid() {
		return uid;
	}
	/**
	 * Both id ints have no initializer and read 0 when unset, so 0 cannot be told apart from a
	 * real id of 0.
	 */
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
	/**
	 * Stored without a range check. Callers must keep to the documented codes.
	 */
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
	 * The code is a string, so compare it with "3", not the int 3.
	 */
	public String getRec_type() {
		return rec_type;
	}
	public void setRec_type(String rec_type) {
		this.rec_type = rec_type;
	}
	/**
	 * Kept as one string rather than a list. Gson therefore writes it as a quoted JSON string with
	 * escaped quotes, not as a nested array.
	 */
	public String getRec_members() {
		return rec_members;
	}
	public void setRec_members(String rec_members) {
		this.rec_members = rec_members;
	}
	
	@Override
	public String toString() {
		// Unset string fields are left out of the JSON, while the int fields appear as 0.
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
