/*
 * Wraps a route list response: a record count kept as text, a tb string and a list of RouteBean
 * entries, all starting as null. toString serializes the whole bean with Gson, so each nested
 * RouteBean appears as a JSON object built from its fields.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/** 
 * 路线JavaBean serializable实现序列化的接口
 * 
 */
public class RouteBaseBean implements Serializable {
	private static final long serialVersionUID = 389722549066952147L;
	// 返回列表的长度，返回0表示没有调取的数据
	private String recordcount = null;
	private String tb = null;

	private List<RouteBean> td = null;

	/**
	 * The count is kept as a String, so a caller must handle null and parse or compare it as text
	 * before testing for zero.
	 */
	public String getRecordcount() {
		return recordcount;
	}

	public void setRecordcount(String recordcount) {
		this.recordcount = recordcount;
	}

	public String getTb() {
		return tb;
	}

	public void setTb(String tb) {
		this.tb = tb;
	}

	public List<RouteBean> getTd() {
		return td;
	}

	public void setTd(List<RouteBean> td) {
		this.td = td;
	}

	/**
	 * Uses a new Gson each time; null fields are omitted, so an empty bean prints {}.
	 */
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
