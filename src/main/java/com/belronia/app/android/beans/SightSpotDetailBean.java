/*
 * Holds the details of one activity at a place as plain fields, with a getter and setter for each
 * and no logic linking them. Most values are kept as strings, including the times, price, age and
 * member limits, so any parsing or comparison is left to callers. Only the collected flag and the
 * day count are ints, and both start at 0. The picture list starts as null and is stored as the
 * same instance it was given. toString lists every field as name=value inside brackets, for
 * logging.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 景点详情bean
 * 
 *
 */
public class SightSpotDetailBean {
	/**
	 * 地点id
	 */
	private String place_id = null;
	/**
	 * 性别限定
	 */
	private String sex = null;
	/**
	 * 活动结束时间
	 */
	private String e_time = null;
	/**
	 * 集合地
	 */
	private String location = null;
	/**
	 * 群名
	 */
	private String gname = null;
	/**
	 * 活动开始时间
	 */
	private String s_time = null;
	/**
	 * 头像url
	 */
	private String avatar = null;
	/**
	 * 部落名称
	 */
	private String tribe_name = null;
	/**
	 * 经验分享入口
	 */
	private String exp_url = null;
	/**
	 * 活动id
	 */
	private String id= null;
	/**
	 * 封面图url
	 */
	private String cover= null;
	/**
	 * 参考价格
	 */
	private String price= null;
	/**
	 * 地点名称
	 */
	private String place_title= null;
	/**
	 * 人数限定
	 */
	private String member_limit= null;
	/**
	 * 年龄限定
	 */
	private String age= null;
	/**
	 * 活动名称
	 */
	private String name= null;
	/**
	 * SWIMCAT行程云存储（个体）入口
	 */
	private String con_url= null;
	/**
	 * 预定旅行入口
	 */
	private String order_url= null;
	/**
	 * 装备推荐入口（附近的装备）
	 */
	private String equip_url= null;
	/**
	 * 群id
	 */
	private String gid= null;

	/**
	 * 注意事项
	 */
	private String policy= null;
	/**
	 * 活动说明
	 */
	private String explain= null;
	/**
	 * 活动发起者用户id
	 */
	private String send_uid= null;
	/**
	 * 是否收藏 0 未收藏 1收藏
	 */
	private int has_collect =0;
	/**
	 * 活动天数
	 */
	private int day_count =0;
	
	/**
	 * 活动显示的开始时间
	 */
	private String join_s_time = null;
	/**
	 * 活动显示的结束时间
	 */
	private String join_e_time = null;
	/**
	 * 图片列表
	 */
	private List<PicsBean> pics = null;

	public String getPlace_id() {
		return place_id;
	}

	/**
	 * No validation is done here. A null or empty id is stored unchanged.
	 */
	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Returns the raw time text with no parsing. Callers that need ordering must parse both e_time
	 * and s_time themselves.
	 */
	public String getE_time() {
		return e_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getS_time() {
		return s_time;
	}

	/**
	 * Nothing checks that the start time comes before e_time. Setting one time does not adjust the
	 * other.
	 */
	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	public String getExp_url() {
		return exp_url;
	}

	public void setExp_url(String exp_url) {
		this.exp_url = exp_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPlace_title() {
		return place_title;
	}

	public void setPlace_title(String place_title) {
		this.place_title = place_title;
	}

	/**
	 * The limit is text. Parse it before comparing, so that "10" sorts after "9".
	 */
	public String getMember_limit() {
		return member_limit;
	}

	public void setMember_limit(String member_limit) {
		this.member_limit = member_limit;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCon_url() {
		return con_url;
	}

	public void setCon_url(String con_url) {
		this.con_url = con_url;
	}

	public String getOrder_url() {
		return order_url;
	}

	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}

	public String getEquip_url() {
		return equip_url;
	}

	public void setEquip_url(String equip_url) {
		this.equip_url = equip_url;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getSend_uid() {
		return send_uid;
	}

	public void setSend_uid(String send_uid) {
		this.send_uid = send_uid;
	}

	/**
	 * Holds whatever int is set, with no range check. A value outside 0 and 1 is stored as given.
	 */
	public int getHas_collect() {
		return has_collect;
	}

	public void setHas_collect(int has_collect) {
		this.has_collect = has_collect;
	}

	/**
	 * Stored separately, not derived from s_time and e_time. The count and the two times can
	 * disagree if they are set inconsistently.
	 */
	public int getDay_count() {
		return day_count;
	}

	public void setDay_count(int day_count) {
		this.day_count = day_count;
	}

	/**
	 * Separate from s_time. The shown start time and the activity start time are set and read
	 * independently.
	 */
	public String getJoin_s_time() {
		return join_s_time;
	}

	public void setJoin_s_time(String join_s_time) {
		this.join_s_time = join_s_time;
	}

	public String getJoin_e_time() {
		return join_e_time;
	}

	public void setJoin_e_time(String join_e_time) {
		this.join_e_time = join_e_time;
	}

	/**
	 * Returns the same list instance the bean holds. A caller that adds to or removes from it
	 * changes this bean's contents.
	 */
	public List<PicsBean> getPics() {
		return pics;
	}

	/**
	 * Keeps the reference without copying. Later changes made through the caller's list show up
	 * here.
	 */
	public void setPics(List<PicsBean> pics) {
		this.pics = pics;
	}

	@Override
	public String toString() {
		// Plain string concatenation writes any unset field as the text null. The pics entry uses
		// the list's own toString.
		return "SightSpotDetailBean [place_id=" + place_id + ", sex=" + sex + ", e_time=" + e_time + ", location="
				+ location + ", gname=" + gname + ", s_time=" + s_time + ", avatar=" + avatar + ", tribe_name="
				+ tribe_name + ", exp_url=" + exp_url + ", id=" + id + ", cover=" + cover + ", price=" + price
				+ ", place_title=" + place_title + ", member_limit=" + member_limit + ", age=" + age + ", name=" + name
				+ ", con_url=" + con_url + ", order_url=" + order_url + ", equip_url=" + equip_url + ", gid=" + gid
				+ ", policy=" + policy + ", explain=" + explain + ", send_uid=" + send_uid + ", has_collect="
				+ has_collect + ", day_count=" + day_count + ", join_s_time=" + join_s_time + ", join_e_time="
				+ join_e_time + ", pics=" + pics + "]";
	}
}
