/*
 * Holds the detail data for one activity's user as a Serializable bean: profile strings, two
 * counters, a picture list, a rule list and a cared flag. The setters store values unchanged, and
 * toString joins them into one line.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 活动明细
 */
public class ActiveContentBean implements Serializable {

	private static final long serialVersionUID = -6632746002327239554L;
	private String uname = null;
	private String avatar = null;
	/**
	 * Without initializers, the two counters start at Java's default of 0.
	 */
	private int care_count;
	private int follower_count;
	/**
	 * apply_rate is kept as a String, so any arithmetic on it needs parsing first.
	 */
	private String apply_rate = null;
	private String sex = null;
	private String hx_uname = null;
	private String location = null;
	private List<PicsBean> pics = null;
	/**
	 * Typed as List<Object>, so any element type is accepted and callers must check each element's
	 * type before casting.
	 */
	private List<Object> rules = null;
	/**
	 * Starts at -1 instead of 0, so an instance never given a value can be told apart from one set
	 * to 0.
	 */
	private int is_cared = -1;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getCare_count() {
		return care_count;
	}

	public void setCare_count(int care_count) {
		this.care_count = care_count;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(int follower_count) {
		this.follower_count = follower_count;
	}

	public String getApply_rate() {
		return apply_rate;
	}

	public void setApply_rate(String apply_rate) {
		this.apply_rate = apply_rate;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHx_uname() {
		return hx_uname;
	}

	public void setHx_uname(String hx_uname) {
		this.hx_uname = hx_uname;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<PicsBean> getPics() {
		return pics;
	}

	public void setPics(List<PicsBean> pic) {
		this.pics = pic;
	}

	public List<Object> getRules() {
		return rules;
	}

	public void setRules(List<Object> rules) {
		this.rules = rules;
	}

	public int getIs_cared() {
		return is_cared;
	}

	public void setIs_cared(int is_cared) {
		this.is_cared = is_cared;
	}

	@Override
	public String toString() {
		// The pics list is printed under the label pic, not pics.
		return "ActiveContentBean [uname=" + uname + ", avatar=" + avatar
				+ ", care_count=" + care_count + ", follower_count="
				+ follower_count + ", apply_rate=" + apply_rate + ", sex="
				+ sex + ", hx_uname=" + hx_uname + ", location=" + location
				+ ", pic=" + pics + ", rules=" + rules + ", is_cared="
				+ is_cared + "]";
	}

}
