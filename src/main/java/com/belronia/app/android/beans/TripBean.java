/*
 * Mirrors one row of the local trip table: database and trip IDs, creation time, sync ID and
 * state, route data, title, photo, type codes, start and end times, member count, chat group,
 * files, page address and content. Every field has a getter and setter, so a row can be copied in
 * and out column by column. The uid, tripid, timestam, syn_uuid and syn_st columns are shared with
 * the event, member and roll-call beans, which point to a trip through tripid.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 行程（表t_trip）
 */
public class TripBean implements Serializable {

	private static final long serialVersionUID = -7908305574789156559L;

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
	 * 线路ID
	 */
	private int routid = 0;
	private int wtid = 0;
	/**
	 * 行程标题
	 */
	private String title = null;
	/**
	 * 图片
	 */
	private String photo = null;
	private String photo_rgroupid = null;
	private int type_rout = 0;
	private int type_sub = 0;
	private int type_tag_rgroupid = 0;
	/**
	 * 开始时间（毫秒）
	 */
	private String time_start = null;
	/**
	 * 结束时间
	 */
	private String time_end = null;
	/**
	 * 报名人数
	 */
	private int members = 0;
	/**
	 * 聊天群ID
	 */
	private String hx_groupid = null;
	/**
	 * 文件
	 */
	private String files = null;
	/**
	 * 行程页面
	 */
	private String tripurl = null;
	/**
	 * 内容
	 */
	private String content = null;

	/**
	 * uid is the row's own database ID while tripid names the trip, so they are different numbers,
	 * and both stay 0 until set.
	 */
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
	 * Sync state is a plain int with default 0; the member bean lists 1, 8 and 16 as its states,
	 * and nothing here checks that a value is one of them.
	 */
	public int getSyn_st() {
		return syn_st;
	}

	public void setSyn_st(int syn_st) {
		this.syn_st = syn_st;
	}

	public int getRoutid() {
		return routid;
	}

	public void setRoutid(int routid) {
		this.routid = routid;
	}

	public int getWtid() {
		return wtid;
	}

	public void setWtid(int wtid) {
		this.wtid = wtid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto_rgroupid() {
		return photo_rgroupid;
	}

	public void setPhoto_rgroupid(String photo_rgroupid) {
		this.photo_rgroupid = photo_rgroupid;
	}

	public int getType_rout() {
		return type_rout;
	}

	public void setType_rout(int type_rout) {
		this.type_rout = type_rout;
	}

	public int getType_sub() {
		return type_sub;
	}

	public void setType_sub(int type_sub) {
		this.type_sub = type_sub;
	}

	public int getType_tag_rgroupid() {
		return type_tag_rgroupid;
	}

	public void setType_tag_rgroupid(int type_tag_rgroupid) {
		this.type_tag_rgroupid = type_tag_rgroupid;
	}

	/**
	 * Start and end times are strings; the start holds milliseconds as text, so ordering by text
	 * goes wrong when digit counts differ, as "999" sorts after "1000".
	 */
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

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public String getHx_groupid() {
		return hx_groupid;
	}

	public void setHx_groupid(String hx_groupid) {
		this.hx_groupid = hx_groupid;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public String getTripurl() {
		return tripurl;
	}

	public void setTripurl(String tripurl) {
		this.tripurl = tripurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
