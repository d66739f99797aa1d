/*
 * Wraps a server response for the home grid: the requested table name, a record count, and a typed
 * list of UC001MasterGridItemBean entries. The bean is Serializable and renders as JSON through
 * Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回Bean
 * 
 *
 */
public class UC001MasterGridItemBaseBean implements Serializable {
	/**
	 * Keeps serialized responses compatible across builds. Changing it breaks reading stored
	 * instances.
	 */
	private static final long serialVersionUID = -6916784498880893013L;
	/**
	 * 请求列
	 */
	private String tb = null;
	/**
	 * 记录条数
	 */
	private String recordcount = null;
	/**
	 * 主页列表记录列
	 */
	private List<UC001MasterGridItemBean> td = null;
	
	/** 
	 * @return tb 
	 */
	public String getTb() {
		return tb;
	}
	/**
	 * 
	 * @param tb
	 */
	public void setTb(String tb) {
		this.tb = tb;
	}
	/** 
	 * @return recordcount 
	 */
	public String getRecordcount() {
		// The count arrives as text and is never checked against td. Parse it before doing
		// arithmetic.
		return recordcount;
	}
	/**
	 * 
	 * @param recordcount
	 */
	public void setRecordcount(String recordcount) {
		this.recordcount = recordcount;
	}
	/** 
	 * @return td 
	 */
	public List<UC001MasterGridItemBean> getTd() {
		// Returns the held list itself, or null when the response had none.
		return td;
	}
	/**
	 * 
	 * @param td
	 */
	public void setTd(List<UC001MasterGridItemBean> td) {
		this.td = td;
	}

	@Override
	public String toString() {
		// Serializes the nested list along with tb and recordcount, leaving out any that are null.
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
	
}
