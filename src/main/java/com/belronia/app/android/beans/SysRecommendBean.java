package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

public class SysRecommendBean implements Serializable {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6875767581639088157L;
	/**
	 * 商家ID
	 */
	private String umallid = null;
	/**
	 * 推荐类型
	 */
	private String showtype = null;
	/**
	 * 推荐标识
	 */
	private String showid = null;
	/**
	 * 推荐名称
	 */
	private String showname = null;
	/**
	 * 图标地址
	 */
	private String showicon = null;
	/**
	 * 图片地址
	 */
	private String showphoto = null;
	/**
	 * 人气
	 */
	private String shownum = null;
	/**
	 * 创建时间
	 */
	private String showdate = null;
	/**
	 * 描述
	 */
	private String showintro = null;
	/**
	 * 贡献者
	 */
	private String showmsg = null;
	/**
	 * 甄选价
	 */
	private String property = null;
	/**
	 * 跳转地址
	 */
	private String h5url = null;
	
	/** 
	 * @return showdate 
	 */
	public String getShowdate() {
		return showdate;
	}
	/**
	 * 
	 * @param showdate
	 */
	public void setShowdate(String showdate) {
		this.showdate = showdate;
	}
	/** 
	 * @return h5url 
	 */
	public String getH5url() {
		// The jump address is stored exactly as given, with no check, and is null until set.
		return h5url;
	}
	/**
	 * 
	 * @param h5url
	 */
	public void setH5url(String h5url) {
		this.h5url = h5url;
	}
	/** 
	 * @return umallid 
	 */
	public String getUmallid() {
		return umallid;
	}
	/**
	 * 
	 * @param umallid
	 */
	public void setUmallid(String umallid) {
		this.umallid = umallid;
	}
	/** 
	 * @return showtype 
	 */
	public String getShowtype() {
		return showtype;
	}
	/**
	 * 
	 * @param showtype
	 */
	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}
	/** 
	 * @return showid 
	 */
	public String getShowid() {
		return showid;
	}
	/**
	 * 
	 * @param showid
	 */
	public void setShowid(String showid) {
		this.showid = showid;
	}
	/** 
	 * @return showname 
	 */
	public String getShowname() {
		return showname;
	}
	/**
	 * 
	 * @param showname
	 */
	public void setShowname(String showname) {
		this.showname = showname;
	}
	/** 
	 * @return showicon 
	 */
	public String getShowicon() {
		return showicon;
	}
	/**
	 * 
	 * @param showicon
	 */
	public void setShowicon(String showicon) {
		this.showicon = showicon;
	}
	/** 
	 * @return showphoto 
	 */
	public String getShowphoto() {
		return showphoto;
	}
	/**
	 * 
	 * @param showphoto
	 */
	public void setShowphoto(String showphoto) {
		this.showphoto = showphoto;
	}
	/** 
	 * @return shownum 
	 */
	public String getShownum() {
		// The popularity count is text, not a number, so parse it before comparing or sorting.
		return shownum;
	}
	/**
	 * 
	 * @param shownum
	 */
	public void setShownum(String shownum) {
		this.shownum = shownum;
	}
	/** 
	 * @return showintro 
	 */
	public String getShowintro() {
		return showintro;
	}
	/**
	 * 
	 * @param showintro
	 */
	public void setShowintro(String showintro) {
		this.showintro = showintro;
	}
	/** 
	 * @return showmsg 
	 */
	public String getShowmsg() {
		return showmsg;
	}
	/**
	 * 
	 * @param showmsg
	 */
	public void setShowmsg(String showmsg) {
		this.showmsg = showmsg;
	}
	/** 
	 * @return property 
	 */
	public String getProperty() {
		// Despite the field name, this holds the selected price per the field note, and it is
		// stored as text.
		return property;
	}
	/**
	 * 
	 * @param property
	 */
	public void setProperty(String property) {
		this.property = property;
	}
	
	/**
	 * Gson uses the field names as keys and skips null fields, so unset values do not appear in
	 * the output at all.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
