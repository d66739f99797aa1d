/*
 * Wraps one tribe list response: recordcount and tb as strings, and td as the list of
 * UC001TribeListItemBean entries. toString prints all of it as JSON through Gson, nested entries
 * included.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 
 * <p>ClassName: UC001TribeListItemBaseBean</p>
 * <p>Function: 部落listview 基础数据解析类 </p>
 *
 */
public class UC001TribeListItemBaseBean {
	/**
	 * 返回数据记录总条数
	 */
	private String recordcount = null;
	/**
	 * 返回提示内容
	 */
	private String tb = null;
	/**
	 * 数据列表
	 */
	private List<UC001TribeListItemBean> td = null;
	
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
	
	/**
	 * Returns the stored list itself, and null until setTd is called.
	 */
	public List<UC001TribeListItemBean> getTd() {
		return td;
	}
	
	public void setTd(List<UC001TribeListItemBean> td) {
		this.td = td;
	}
	
	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		//通过gson工具类直接生成json格式字符串
		Gson gson=new Gson();
		return gson.toJson(this);
	}
}
