package com.belronia.app.android.beans;

import com.loopj.android.http.RequestParams;

/**
 * 
 * 文件名：UploadImageBean.java
 * 类描述：图片上传相关URL和参数类
 */
public class UploadImageBean {

	//网络请求参数
	private RequestParams params = null;
	//请求URL地址
	private String url = null;
	//http 类型 get or post
	private String httpFlag = null;
	/**
	 * 获得通过httpClient构造的参数
	 */
	public RequestParams getParams() {
		// Null until setParams is called.
		return params;
	}
	/**
	 * 获得请求地址
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * 设置请求参数 
	 */
	public void setParams(RequestParams params) {
		this.params = params;
	}
	/**
	 * 设置请求地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return httpFlag
	 */
	public String getHttpFlag() {
		return httpFlag;
	}
	/**
	 * Any string is accepted; nothing here limits it to get or post, so callers do their own
	 * comparison.
	 */
	public void setHttpFlag(String httpFlag) {
		this.httpFlag = httpFlag;
	}
	
	
}
