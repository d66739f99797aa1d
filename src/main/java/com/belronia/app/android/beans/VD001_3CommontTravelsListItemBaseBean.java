/*
 * Wraps one tutorial comment list response: recordcount and tb as strings, and td as
 * VD001_3CommontTravelsListItemBean entries, with the JSON form from Gson in toString. Unlike
 * UD001BaseBean, it is not Serializable.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 
 * <p>ClassName: VD001_3CommontTravelsListItemBaseBean</p>
 * <p>Function: 教程评论Listview 基础数据解析类 </p>
 *
 */
public class VD001_3CommontTravelsListItemBaseBean {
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
	private List<VD001_3CommontTravelsListItemBean> td = null;
	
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
	 * Returns the stored list itself, and null until setTd is called, so check it before
	 * iterating.
	 */
	public List<VD001_3CommontTravelsListItemBean> getTd() {
		return td;
	}
	
	public void setTd(List<VD001_3CommontTravelsListItemBean> td) {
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
