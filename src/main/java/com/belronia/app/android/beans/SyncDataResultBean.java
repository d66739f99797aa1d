/*
 * Pairs the identifier of the data that failed to sync with the parameter list that was originally
 * sent, so a failed request can be matched to its input. toString renders the bean as JSON.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 处理同步返回结果Bean
 * 
 *
 */
public class SyncDataResultBean {
	/**
	 * 同步失败数据表名+syn_uuid
	 */
	private String faildData = null;
	/**
	 * 原始发出的参数数据json集合
	 */
	private List<Object> paramsData = null;
	public String getFaildData() {
		return faildData;
	}
	public void setFaildData(String faildData) {
		this.faildData = faildData;
	}
	public List<Object> getParamsData() {
		return paramsData;
	}
	public void setParamsData(List<Object> paramsData) {
		this.paramsData = paramsData;
	}
	
	
	@Override
	public String toString() {
		
	 	// A default Gson skips null fields, so a bean with neither field set prints as {}.
	 	Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
	
}
