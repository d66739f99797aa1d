/*
 * Holds one application setting as a key/value pair, plus a user id, a timestamp, sync fields and
 * a memo; toString renders the whole bean as JSON through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

/**
 * Action-应用程序设置
 */
public class AppSettingBean {
	private int uid = 0;
	private String timestam = null;
	private String syn_uuid = null;
	private int syn_st = 0;
	private String appkey = null;
	private String appvalue = null;

	private String memo = null;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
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

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getAppvalue() {
		return appvalue;
	}

	public void setAppvalue(String appvalue) {
		this.appvalue = appvalue;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		// A new Gson with default settings skips null fields, so a fresh instance prints only uid
		// and syn_st, both 0, because every String field is still null.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
