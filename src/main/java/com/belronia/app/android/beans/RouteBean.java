/*
 * Holds one route entry: prices, title, link, ids, start time, photos, praise value and route
 * type, all as Strings that start as null. The accessors pass values through unchanged, so
 * numeric-looking fields such as the prices stay text and must be parsed by the caller. toString
 * delegates to Gson and produces a JSON object keyed by the field names.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/** 
 * 路线的JavaBean类 serializable实现序列化的接口
 * 
 */
public class RouteBean implements Serializable{
	
	/**
	 * Fixed id that Java serialization compares on read; a mismatch rejects previously stored
	 * instances.
	 */
	private static final long serialVersionUID = 746236896044241606L;
	
	private String price_origin = null;
	private String price_member = null;
	private String title = null;
	private String routurl = null;
	private String routid = null;
	private String userid = null;
	private String userphoto = null;
	private String time_start = null;
	private String price_sign = null;
	private String vname = null;
	private String vid = null;
	private String photo = null;
	private String st_praise = null;
	private String type_rout = null;
	
	
	/**
	 * The praise value is stored as text, and no numeric format is enforced.
	 */
	public String getSt_praise() {
		return st_praise;
	}
	
	public void setSt_praise(String st_praise) {
		this.st_praise = st_praise;
	}
	
	public String getType_rout() {
		return type_rout;
	}
	
	public void setType_rout(String type_rout) {
		this.type_rout = type_rout;
	}


	/**
	 * Both price fields are Strings and are not checked to parse as numbers; either may be null.
	 */
	public String getPrice_origin() {
		return price_origin;
	}
	
	public void setPrice_origin(String price_origin) {
		this.price_origin = price_origin;
	}
	
	public String getPrice_member() {
		return price_member;
	}
	
	public void setPrice_member(String price_member) {
		this.price_member = price_member;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * The link is stored as given; nothing here checks that it is a well-formed URL.
	 */
	public String getRouturl() {
		return routurl;
	}
	
	public void setRouturl(String routurl) {
		this.routurl = routurl;
	}
	
	public String getRoutid() {
		return routid;
	}
	
	public void setRoutid(String routid) {
		this.routid = routid;
	}
	
	public String getTime_start() {
		return time_start;
	}
	
	public void setTime_start(String time_start) {
		this.time_start = time_start;
	}
	
	public String getPrice_sign() {
		return price_sign;
	}
	
	public void setPrice_sign(String price_sign) {
		this.price_sign = price_sign;
	}
	
	public String getVname() {
		return vname;
	}
	
	public void setVname(String vname) {
		this.vname = vname;
	}
	
	public String getVid() {
		return vid;
	}
	
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	public String getPhoto() {
		return photo;
	}
	
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	public String getUserid() {
		return userid;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getUserphoto() {
		return userphoto;
	}
	
	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	/**
	 * Creates a Gson per call and serializes fields by reflection; with default settings null
	 * fields are dropped. For example, a bean with only title set to "A" yields {"title":"A"}.
	 */
	public String toString() {  
        Gson gson = new Gson();  
        return gson.toJson(this);  
    } 

}
