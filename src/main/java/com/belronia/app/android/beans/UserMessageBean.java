/*
 * Holds one user's profile: counters, levels and experience as int, and text fields as strings,
 * plus st_praise. It repeats many UserBean fields, but with int instead of long, setters that
 * return nothing, and none of UserBean's coordinate, chosen-position or password fields. toString
 * gives the JSON form through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserMessageBean implements Serializable {

	/**
	 * Fixed stream version; changing it stops copies serialized earlier from loading.
	 */
	private static final long serialVersionUID = 346929273971994830L;
	/**
	 * Counters are int, so copying from UserBean's long fields needs a narrowing cast that wraps
	 * above 2147483647; for example, (int) 2147483648L gives -2147483648.
	 */
	private int c1_travels = 0;
	private String tags =null;
	private String hx_user =null;
	/**
	 * Defaults to 0, unlike -1 in UserBean, so an unset value here cannot be told apart from 0.
	 */
	private int sex = 0;
	private int u_follow = 0;
	private String nickname =null;
	private int c5_silkbag = 0;
	private int c3_company = 0;
	private int v_level = 0;
	private String photo =null;
	private int v_exp = 0;
	private String intro =null;
	private int u_fans = 0;
	private int c4_qustion = 0;
	private String address =null;
	private int c2_dragon = 0;
	/**
	 * The only number-like field kept as a string; the other counts are int.
	 */
	private String st_praise =null;
	private int u_exp = 0;
	private int u_level = 0;
	
	public int getC1_travels() {
		return c1_travels;
	}
	public void setC1_travels(int c1_travels) {
		this.c1_travels = c1_travels;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getHx_user() {
		return hx_user;
	}
	public void setHx_user(String hx_user) {
		this.hx_user = hx_user;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getU_follow() {
		return u_follow;
	}
	public void setU_follow(int u_follow) {
		this.u_follow = u_follow;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getC5_silkbag() {
		return c5_silkbag;
	}
	public void setC5_silkbag(int c5_silkbag) {
		this.c5_silkbag = c5_silkbag;
	}
	public int getC3_company() {
		return c3_company;
	}
	public void setC3_company(int c3_company) {
		this.c3_company = c3_company;
	}
	public int getV_level() {
		return v_level;
	}
	public void setV_level(int v_level) {
		this.v_level = v_level;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public int getV_exp() {
		return v_exp;
	}
	public void setV_exp(int v_exp) {
		this.v_exp = v_exp;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public int getU_fans() {
		return u_fans;
	}
	public void setU_fans(int u_fans) {
		this.u_fans = u_fans;
	}
	public int getC4_qustion() {
		return c4_qustion;
	}
	public void setC4_qustion(int c4_qustion) {
		this.c4_qustion = c4_qustion;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getC2_dragon() {
		return c2_dragon;
	}
	public void setC2_dragon(int c2_dragon) {
		this.c2_dragon = c2_dragon;
	}
	public String getSt_praise() {
		return st_praise;
	}
	public void setSt_praise(String st_praise) {
		this.st_praise = st_praise;
	}
	public int getU_exp() {
		return u_exp;
	}
	public void setU_exp(int u_exp) {
		this.u_exp = u_exp;
	}
	public int getU_level() {
		return u_level;
	}
	public void setU_level(int u_level) {
		this.u_level = u_level;
	}
	
	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		//通过gson工具类直接生成json格式字符串
		Gson gson=new Gson();
		// Zero ints are always written, while null strings are left out.
		return gson.toJson(this);
	}
	

}
