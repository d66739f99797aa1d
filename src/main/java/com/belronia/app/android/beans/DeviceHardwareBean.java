/*
 * Holds one user's account and profile data: ids, login fields, nickname, photo, signature, level
 * and experience values, and per-category collection counts. The getters and setters store values
 * unchanged, and toString renders the bean as JSON through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

public class DeviceHardwareBean {

	private String userid = null;
	private String vcode = null;
	/**
	 * The five collection counters, c1 to c5, each default to 0 and are independent; nothing here
	 * keeps a total across them.
	 */
	private long c1_travels = 0;// 游记收藏
	private String hx_user = null;// 环信id
	/**
	 * sex is a plain int defaulting to 0, and the setter accepts any value.
	 */
	private int sex = 0;
	private long u_follow = 0;// 关注数
	private String nickname = null;// 昵称
	private long c5_silkbag = 0;// 锦囊收藏
	private long c3_company = 0;// 领队收藏

	private long v_level = 0;// 领队等级
	private String photo = null;
	/**
	 * v_exp and v_level, and u_exp and u_level below, are stored side by side, with no rule here
	 * tying a level to its experience value.
	 */
	private long v_exp = 0;
	private String intro = null;// 个人签名
	/**
	 * Unlike u_follow, the fan count is a String, so numeric comparison or arithmetic needs a null
	 * check and parsing first.
	 */
	private String u_fans = null;// 粉丝数
	private String hx_pwd = null;// 环信密码
	private long c4_qustion = 0;// 问题收藏
	private long c2_dragon = 0;// 铂金宝典收藏
	private long u_exp = 0;
	private long u_level = 0;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public long getC1_travels() {
		return c1_travels;
	}

	public void setC1_travels(long c1_travels) {
		this.c1_travels = c1_travels;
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

	public long getU_follow() {
		return u_follow;
	}

	public void setU_follow(long u_follow) {
		this.u_follow = u_follow;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getC5_silkbag() {
		return c5_silkbag;
	}

	public void setC5_silkbag(long c5_silkbag) {
		this.c5_silkbag = c5_silkbag;
	}

	public long getC3_company() {
		return c3_company;
	}

	public void setC3_company(long c3_company) {
		this.c3_company = c3_company;
	}

	public long getV_level() {
		return v_level;
	}

	public void setV_level(long v_level) {
		this.v_level = v_level;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getV_exp() {
		return v_exp;
	}

	public void setV_exp(long v_exp) {
		this.v_exp = v_exp;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getU_fans() {
		return u_fans;
	}

	public void setU_fans(String u_fans) {
		this.u_fans = u_fans;
	}

	public String getHx_pwd() {
		return hx_pwd;
	}

	public void setHx_pwd(String hx_pwd) {
		this.hx_pwd = hx_pwd;
	}

	public long getC4_qustion() {
		return c4_qustion;
	}

	public void setC4_qustion(long c4_qustion) {
		this.c4_qustion = c4_qustion;
	}

	public long getC2_dragon() {
		return c2_dragon;
	}

	public void setC2_dragon(long c2_dragon) {
		this.c2_dragon = c2_dragon;
	}

	public long getU_exp() {
		return u_exp;
	}

	public void setU_exp(long u_exp) {
		this.u_exp = u_exp;
	}

	public long getU_level() {
		return u_level;
	}

	public void setU_level(long u_level) {
		this.u_level = u_level;
	}

	@Override
	public String toString() {
		// Default Gson leaves out null fields and writes the rest, so a fresh instance yields only
		// the numeric fields, each as 0, and no String field.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
