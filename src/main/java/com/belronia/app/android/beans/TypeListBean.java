/*
 * Holds one place in a category list, joining place data (ID, cover, title, dates, prices,
 * location, distance, trip length) with the guide's avatar, name, age, sex and tribe. Only
 * has_collect has a setter, so it is the one value that can be changed after loading.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 分类列表的地点
 */
public class TypeListBean implements Serializable {

	private static final long serialVersionUID = -6307956687872664034L;

	/**
	 * 地点ID
	 */
	private String place_id = null;
	/**
	 * 封面
	 */
	private String cover = null;
	/**
	 * 标题
	 */
	private String place_title = null;
	/**
	 * 用户头像
	 */
	private String avatar = null;
	/**
	 * 用户昵称
	 */
	private String gname = null;
	/**
	 * 用户年龄
	 */
	private String age = null;
	/**
	 * 部落名称
	 */
	private String tribe_name = null;
	/**
	 * 开始时间
	 */
	private String s_time = null;
	/**
	 * 结束时间
	 */
	private String e_time = null;
	/**
	 * 价格
	 */
	private String price = null;
	/**
	 * 原价
	 */
	private String old_price = null;
	/**
	 * 出发地址
	 */
	private String location = null;
	/**
	 * 距离
	 */
	private String distance = null;
	/**
	 * "1"：女
	 */
	private String sex = null;
	/**
	 * 达人ID
	 */
	private String gid = null;
	/**
	 * 行程天数
	 */
	private int day_count = 0;
	/**
	 * 1：已收藏
	 */
	private int has_collect = 0;

	public String getPlace_id() {
		return place_id;
	}

	public String getCover() {
		return cover;
	}

	public String getPlace_title() {
		return place_title;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGname() {
		return gname;
	}

	public String getAge() {
		return age;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public String getS_time() {
		return s_time;
	}

	public String getE_time() {
		return e_time;
	}

	/**
	 * Current and original price are both strings, so a discount must parse both; "80" against
	 * "100" gives 20 off.
	 */
	public String getPrice() {
		return price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getLocation() {
		return location;
	}

	public String getDistance() {
		return distance;
	}

	public String getSex() {
		return sex;
	}

	public String getGid() {
		return gid;
	}

	public int getDay_count() {
		return day_count;
	}

	public int getHas_collect() {
		return has_collect;
	}

	/**
	 * The setter lets the saved flag be changed to 1 or back to 0 in place, so the object can show
	 * a favourite change without being rebuilt.
	 */
	public void setHas_collect(int has_collect) {
		this.has_collect = has_collect;
	}

}
