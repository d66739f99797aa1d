/*
 * Mirrors one traveller row in the trip member table: shared ID and sync columns, contact and
 * identity details, role, household code, companions and a note, plus a roll-call status kept only
 * in memory. Every field has a getter and setter, and tripid links the member to its trip.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 行程成员（表t_trip_member）
 */
public class TripMember implements Serializable {

	private static final long serialVersionUID = -9174287366948936308L;

	/**
	 * 数据库ID
	 */
	private int uid = 0;
	/**
	 * 行程ID
	 */
	private int tripid = 0;
	/**
	 * 创建时间
	 */
	private String timestam = null;
	/**
	 * 同步ID
	 */
	private String syn_uuid = null;
	/**
	 * 同步状态 1已同步 8未同步 16缓存
	 */
	private int syn_st = 0;
	/**
	 * 电话
	 */
	private String phone = null;
	/**
	 * 头像
	 */
	private String photo = null;
	/**
	 * 属性
	 */
	private int property = 0;
	/**
	 * 权限，大于0为管理者
	 */
	private int rolepower = 0;
	/**
	 * 姓名
	 */
	private String name = null;
	/**
	 * 性别 1男 2女
	 */
	private int sex = 0;
	/**
	 * 年龄
	 */
	private int age = 0;
	/**
	 * 身份证号
	 */
	private String idcard = null;
	/**
	 * 家庭编号
	 */
	private String familycode = null;
	/**
	 * 同行成员
	 */
	private String members = null;
	/**
	 * 备注
	 */
	private String note = null;
	/**
	 * 点名状态 0未点 1已到 2未到 3请假（不存库）
	 */
	private int userStatus = 0;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTripid() {
		return tripid;
	}

	public void setTripid(int tripid) {
		this.tripid = tripid;
	}

	public String getTimestam() {
		return timestam;
	}

	public void setTimestam(String timestam) {
		this.timestam = timestam;
	}

	public String getSyn_uuid() {
		return syn_uuid;
	}

	public void setSyn_uuid(String syn_uuid) {
		this.syn_uuid = syn_uuid;
	}

	public int getSyn_st() {
		return syn_st;
	}

	public void setSyn_st(int syn_st) {
		this.syn_st = syn_st;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	/**
	 * Any rolepower above 0 makes a manager, so 1 and 5 count the same while 0 and negative values
	 * do not.
	 */
	public int getRolepower() {
		return rolepower;
	}

	public void setRolepower(int rolepower) {
		this.rolepower = rolepower;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sex and age default to 0, which matches neither 1 nor 2, so an unset member is neither male
	 * nor female.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getFamilycode() {
		return familycode;
	}

	public void setFamilycode(String familycode) {
		this.familycode = familycode;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * userStatus starts at 0, meaning not yet called; since it is not stored in the table, a
	 * member loaded from the database starts at 0 again, and a past result lives on only in a
	 * roll-call record's detail JSON.
	 */
	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

}
