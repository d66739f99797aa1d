/*
 * Wraps a recommendation response: the table name, a record count, and a typed list of
 * SysRecommendBean entries. Gson fills td with typed beans rather than generic maps.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 请求推荐返回Bean
 * 
 *
 */
public class SysRecommendBaseBean {
	/**
	 * 返回的表
	 */
	private String tb = null;
	/**
	 * 处理数据总条数
	 */
	private String recordcount = null;
	/**
	 * 返回的数据集
	 */
	private List<SysRecommendBean> td = null;
	public String getTb() {
		return tb;
	}
	public void setTb(String tb) {
		this.tb = tb;
	}
	/**
	 * The count is text and is never checked against the size of td. Parse it before doing any
	 * arithmetic with it.
	 */
	public String getRecordcount() {
		return recordcount;
	}
	public void setRecordcount(String recordcount) {
		this.recordcount = recordcount;
	}
	public List<SysRecommendBean> getTd() {
		return td;
	}
	public void setTd(List<SysRecommendBean> td) {
		this.td = td;
	}
	
	@Override
	public String toString() {
		// Serializes the nested recommendation list along with the two strings.
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
