/*
 * Serializable saved expert: id, avatar, name, age, city and sex, with getters only and no
 * setters.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 收藏的达人
 */
public class CollectionMasterBean implements Serializable {

	private static final long serialVersionUID = -8302193421795284035L;

	/**
	 * 达人ID
	 */
	private String guide_id = null;
	/**
	 * 头像
	 */
	private String avatar = null;
	/**
	 * 用户名
	 */
	private String name = null;
	/**
	 * 年龄
	 */
	private String age = null;
	/**
	 * 城市
	 */
	private String city_name = null;
	/**
	 * 性别
	 */
	private String sex = null;

	public String getGuide_id() {
		return guide_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	/**
	 * Age is a String, so any numeric use needs parsing.
	 */
	public String getAge() {
		return age;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getSex() {
		return sex;
	}

}
