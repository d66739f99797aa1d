/*
 * Carries the prepay parameters for a WeChat Pay request: app and partner IDs, prepay ID, package
 * value, nonce, timestamp and signature, all strings read through getters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 微信支付的预支付参数
 */
public class WeiXinRequestBean implements Serializable {

	private static final long serialVersionUID = 8363584407979485942L;

	private String appid = null;
	private String partnerid = null;
	private String prepayid = null;
	/**
	 * 扩展字段（package）
	 */
	private String packages = null;
	private String noncestr = null;
	private String timestamp = null;
	private String sign = null;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	/**
	 * The field is named packages because package is a Java keyword and cannot be a field name.
	 */
	public String getPackages() {
		return packages;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

}
