/*
 * Carries one table name and its list of raw values from a sync exchange. Because td is declared
 * as List<Object>, Gson parses nested JSON objects in it into generic maps rather than typed
 * beans.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 服务器同步Bean
 * 
 *
 */
public class SyncDataBean {
	/**
	 * 返回的table名
	 */
	private String tb = null;
	/**
	 * 同步表数据错误信息或参数内容（没有错误信息返回参数内容）
	 */
	private List<Object> td = null;
	
	public String getTb() {
		return tb;
	}
	public void setTb(String tb) {
		this.tb = tb;
	}
	/**
	 * Elements are untyped. With Gson, JSON numbers arrive as Double, so 5 is read back as 5.0.
	 */
	public List<Object> getTd() {
		return td;
	}
	public void setTd(List<Object> td) {
		this.td = td;
	}
	
	@Override
	public String toString() {
		// Builds a new Gson on every call. By default, Gson leaves out fields that are null.
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
