/*
 * Pairs an int user id with a timestamp string held in the field timestam and prints both as JSON
 * through Gson, where the key is timestam because Gson uses field names.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserSynTimeBean implements Serializable {

	private static final long serialVersionUID = -5955319107880557096L;
	
	private int uid = 0;
	private String timestam =null;
	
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
