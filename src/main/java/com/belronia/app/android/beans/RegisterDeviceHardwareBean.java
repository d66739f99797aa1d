/*
 * Collects app and device details as Strings: app version and source, a registration code,
 * hardware and software descriptions, IMEI, operator, model names, manufacturer and an extra
 * field. Every field starts as null and passes through its accessors unchanged. toString renders
 * the bean as JSON through Gson rather than as a hand-built string. Its output therefore follows
 * Gson's rules for key names and for null fields.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 设备注册的时候，硬件设备参数的JavaBean
 * 
 */
public class RegisterDeviceHardwareBean implements Serializable {

	/**
	 * Fixed id that Java serialization checks on read; because it is static, Gson leaves it out of
	 * the JSON.
	 */
	private static final long serialVersionUID = 4508588231716947327L;
	
	// 软件版本号
	private String app_version = null;
	// 应用软件来源
	private String app_rec = null;
	// 用户视角注册设备码
	private String reg_code = null;
	// 硬件信息
	private String reg_hardware = null;
	// 硬件软件信息
	private String reg_software = null;
	// 硬件设备IMEI
	private String reg_imei = null;
	// 运营商信息
	private String reg_operator = null;
	// 硬件设备型号
	private String reg_hname = null;
	// 硬件型号零售产品ID
	private String reg_model = null;
	// 硬件制造商
	private String reg_manufacturer = null;
	// 其他信息
	private String reg_others = null;

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_rec() {
		return app_rec;
	}

	public void setApp_rec(String app_rec) {
		this.app_rec = app_rec;
	}

	public String getReg_code() {
		return reg_code;
	}

	public void setReg_code(String reg_code) {
		this.reg_code = reg_code;
	}

	public String getReg_hardware() {
		return reg_hardware;
	}

	public void setReg_hardware(String reg_hardware) {
		this.reg_hardware = reg_hardware;
	}

	public String getReg_software() {
		return reg_software;
	}

	public void setReg_software(String reg_software) {
		this.reg_software = reg_software;
	}

	/**
	 * Holds the IMEI exactly as set; nothing here formats or validates it.
	 */
	public String getReg_imei() {
		return reg_imei;
	}

	public void setReg_imei(String reg_imei) {
		this.reg_imei = reg_imei;
	}

	public String getReg_operator() {
		return reg_operator;
	}

	public void setReg_operator(String reg_operator) {
		this.reg_operator = reg_operator;
	}

	public String getReg_hname() {
		return reg_hname;
	}

	public void setReg_hname(String reg_hname) {
		this.reg_hname = reg_hname;
	}

	public String getReg_model() {
		return reg_model;
	}

	public void setReg_model(String reg_model) {
		this.reg_model = reg_model;
	}

	public String getReg_manufacturer() {
		return reg_manufacturer;
	}

	public void setReg_manufacturer(String reg_manufacturer) {
		this.reg_manufacturer = reg_manufacturer;
	}

	public String getReg_others() {
		return reg_others;
	}

	public void setReg_others(String reg_others) {
		this.reg_others = reg_others;
	}

	/**
	 * Builds a new Gson on each call and serializes this object by reflection. Each non-static
	 * field becomes a key spelled exactly like the field, and default Gson settings omit fields
	 * that are still null. A fresh bean therefore prints as {}, and one with only app_version set
	 * to "1" prints as {"app_version":"1"}.
	 */
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	private void toJson() {

	}

}
