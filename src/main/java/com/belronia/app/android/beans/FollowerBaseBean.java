/*
 * Holds a follower query result as a Serializable bean: a record count, a tb string and a td list
 * of FollowerBean entries, rendered as JSON by toString.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * @category Action-查询粉丝列表
 * 
 */
public class FollowerBaseBean implements Serializable {

	private static final long serialVersionUID = -5320929397385118466L;

	/**
	 * The record count is a String, not a number, so it needs parsing before use in arithmetic.
	 */
	private String recordcount = null;
	private String tb = null;
	private List<FollowerBean> td = null;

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

	public List<FollowerBean> getTd() {
		return td;
	}

	public void setTd(List<FollowerBean> td) {
		this.td = td;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
