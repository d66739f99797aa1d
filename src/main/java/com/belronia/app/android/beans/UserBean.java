/*
 * Holds one user's profile and session data: identity and login strings, level and experience
 * counters, activity counts, the device's current position and a separately chosen position. Every
 * setter returns this, so updates chain, for example setLa(a).setLo(b).setCity(c). The fields are
 * protected so that the subclass UserInfo can use them, and UserInfo calls the inherited
 * notification() after it saves. toString writes the instance fields as JSON through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;
import com.belronia.app.android.listener.UserInfoSubject;

import java.io.Serializable;

public class UserBean extends UserInfoSubject implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization of this class; changing it stops copies
	 * serialized earlier from loading.
	 */
	private static final long serialVersionUID = -5299310903730505837L;
	
	/**
	 * 性别 0：男 1：女
	 */
   protected int sex = -1;
	/**
	 * 用户昵称
	 */
	protected String nickname = null;
	/**
	 * 用户v_level等级
	 */
	protected long v_level = 0;
	/**
	 * 用户v_level经验值
	 */
	protected long v_exp = 0;
	/**
	 * 用户头像
	 */
	protected String photo = null;
	/**
	 * 签名
	 */
	protected String intro = null;
	/**
	 * 用户粉丝数
	 */
	protected long u_fans = 0;
	
	/**
	 * u_level经验值
	 */
	protected long u_exp = 0;

	/**
	 * 用户u_level等级
	 */
	protected long u_level = 0;
	/**
	 * 用户的关注数
	 */
	protected long u_follow = 0L;
	/**
	 * 用户名（登陆）app
	 */
	protected String hx_user = null;
	/**
	 * 用户密码app
	 */
	protected String hx_pwd = null;
	
	/**
	 * 标签与指定队员
	 */
	protected String tags = null;
	
	/**
	 * 用户签到地点
	 */
	protected String address = null;
	
	/**
	 * 线路个数
	 */
	protected long c1_travels = 0L;
	/**
	 * 邀请 有奖条数
	 */
	protected long c5_silkbag = 0L;
	/**
	 * 查看的企业数
	 */
	protected long c3_company = 0L;
	/**
	 * 身份认证数
	 */
	protected long c4_qustion = 0L;
	/**
	 * 组织成的俱乐部数
	 */
	protected long c2_dragon = 0L;
	
	/*---------------------用户当前位置-----------*/
	/**
	 * 用户纬度
	 */
	protected String la = null;
	/**
	 * 用户经度
	 */
	protected String lo = null;
	
	/**
	 * Province of the current position, which sits with la and lo; selectProvince holds the same
	 * value for the chosen position.
	 */
	protected String province = null;
	
	protected String city = null;
	/**
	 * 用户海拔高度
	 */
	protected String alt = null;
	/**
	 * 定位精度
	 */
	protected String accuracy = null;
	
	/*--------------------是否保存  用户当前位置还是用户选择的地址-----------*/
	protected String location_address = null;
	
	/*---------------------用户选择的地址-----------------------*/
	
	/**
	 * 用户选择的纬度
	 */
	protected String selectLa = null;
	/**
	 * 用户选择的经度
	 */
	protected String selectLo = null;
	
	/**
	 * Province of the chosen position; the current and chosen groups are separate fields, and no
	 * setter here copies one group into the other.
	 */
	protected String selectProvince = null;
	
	protected String selectCity = null;
	/**
	 * 用户选择的地址
	 */
	protected String selectAddress = null;
	
	/*------------------验证码------------------*/
	/**
	 * 当前验证码
	 */
	protected String vCode = null;
	
	/*------------------用户名------------------*/
	/**
	 * 用户英文名
	 */
	protected String username = null;
	
	/*------------------密码------------------*/
	/**
	 * 用户密码 
	 */
	protected String userpassword = null;
	
	public String getUserpassword() {
		return userpassword;
	}

	/**
	 * Like every setter in this class, it returns this so calls chain. Nothing is validated, so
	 * null or empty strings are stored as given.
	 */
	public UserBean setUserpassword(String userpassword) {
		this.userpassword = userpassword;
		return this;
	}

	public String getHx_user() {
		return hx_user;
	}

	public String getSelectLa() {
		return selectLa;
	}

	public UserBean setSelectLa(String selectLa) {
		this.selectLa = selectLa;
		return this;
	}

	public String getSelectLo() {
		return selectLo;
	}

	public UserBean setSelectLo(String selectLo) {
		this.selectLo = selectLo;
		return this;
	}

	public String getSelectProvince() {
		return selectProvince;
	}

	public UserBean setSelectProvince(String selectProvince) {
		this.selectProvince = selectProvince;
		return this;
	}

	public String getSelectCity() {
		return selectCity;
	}

	public UserBean setSelectCity(String selectCity) {
		this.selectCity = selectCity;
		return this;
	}

	public String getSelectAddress() {
		return selectAddress;
	}

	public UserBean setSelectAddress(String selectAddress) {
		this.selectAddress = selectAddress;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public UserBean setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getTags() {
		return tags;
	}

	public UserBean setTags(String tags) {
		this.tags = tags;
		return this;
	}
	public String getLocation_address() {
		return location_address;
	}
	/**
	 * Stored as a plain string; no method in this class reads it to choose between the current and
	 * the chosen position.
	 */
	public UserBean setLocation_address(String location_address) {
		this.location_address = location_address;
		return this;
	}
	
	/**
	 * Counters are long and start at 0, so a profile that was never filled in shows zero counts
	 * rather than null.
	 */
	public long getC1_travels() {
		return c1_travels;
	}

	public UserBean setC1_travels(long c1_travels) {
		this.c1_travels = c1_travels;
		return this;
	}

	public long getU_follow() {
		return u_follow;
	}

	public UserBean setU_follow(long u_follow) {
		this.u_follow = u_follow;
		return this;
	}

	public long getC5_silkbag() {
		return c5_silkbag;
	}

	public UserBean setC5_silkbag(long c5_silkbag) {
		this.c5_silkbag = c5_silkbag;
		return this;
	}

	public long getC3_company() {
		return c3_company;
	}

	public UserBean setC3_company(long c3_company) {
		this.c3_company = c3_company;
		return this;
	}

	public long getC4_qustion() {
		return c4_qustion;
	}

	public UserBean setC4_qustion(long c4_qustion) {
		this.c4_qustion = c4_qustion;
		return this;
	}

	public long getC2_dragon() {
		return c2_dragon;
	}

	public UserBean setC2_dragon(long c2_dragon) {
		this.c2_dragon = c2_dragon;
		return this;
	}

	public String getProvince() {
		return province;
	}

	public UserBean setProvince(String province) {
		this.province = province;
		return this;
	}

	public String getCity() {
		return city;
	}

	public UserBean setCity(String city) {
		this.city = city;
		return this;
	}

	public UserBean setHx_user(String hx_user) {
		this.hx_user = hx_user;
		return this;
	}

	public String getHx_pwd() {
		return hx_pwd;
	}

	public UserBean setHx_pwd(String hx_pwd) {
		this.hx_pwd = hx_pwd;
		return this;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * Accepts any int. The initial value -1 marks unset, and 0 and 1 follow the field comment;
	 * nothing here rejects other values.
	 */
	public UserBean setSex(int sex) {
		this.sex = sex;
		return this;
	}

	public String getNickname() {
		return nickname;
	}

	public UserBean setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public long getV_level() {
		return v_level;
	}

	/**
	 * Level and experience are stored separately: setting v_exp does not recompute v_level, and
	 * u_exp does not change u_level either.
	 */
	public UserBean setV_level(long v_level) {
		this.v_level = v_level;
		return this;
	}

	public String getPhoto() {
		return photo;
	}

	public UserBean setPhoto(String photo) {
		this.photo = photo;
		return this;
	}

	public long getV_exp() {
		return v_exp;
	}

	public UserBean setV_exp(long v_exp) {
		this.v_exp = v_exp;
		return this;
	}

	public String getIntro() {
		return intro;
	}

	public UserBean setIntro(String intro) {
		this.intro = intro;
		return this;
	}

	public long getU_fans() {
		return u_fans;
	}

	public UserBean setU_fans(long u_fans) {
		this.u_fans = u_fans;
		return this;
	}

	public long getU_exp() {
		return u_exp;
	}

	public UserBean setU_exp(long u_exp) {
		this.u_exp = u_exp;
		return this;
	}

	public long getU_level() {
		return u_level;
	}

	public UserBean setU_level(long u_level) {
		this.u_level = u_level;
		return this;
	}

	public String getUsername() {
		return username;
	}

	public UserBean setUsername(String username) {
		this.username = username;
		return this;
	}

	/**
	 * The accessor is spelled getvCode after the field vCode; Gson uses the field name, so the
	 * JSON key is vCode.
	 */
	public String getvCode() {
		return vCode;
	}

	public UserBean setvCode(String vCode) {
		this.vCode = vCode;
		return this;
	}

	public String getLa() {
		return la;
	}

	/**
	 * la and lo are set by separate calls, so between two chained setters a reader can see a new
	 * latitude with the old longitude.
	 */
	public UserBean setLa(String la) {
		this.la = la;
		return this;
	}

	public String getLo() {
		return lo;
	}

	public UserBean setLo(String lo) {
		this.lo = lo;
		return this;
	}

	public String getAlt() {
		return alt;
	}

	public UserBean setAlt(String alt) {
		this.alt = alt;
		return this;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public UserBean setAccuracy(String accuracy) {
		this.accuracy = accuracy;
		return this;
	}
	
	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		//通过gson工具类直接生成json格式字符串
		Gson gson=new Gson();
		// Gson reflects over this class and its superclasses, so non-static, non-transient fields
		// inherited from UserInfoSubject are written too. Null strings are left out, while long
		// and int fields always appear.
		return gson.toJson(this);
	}
}
