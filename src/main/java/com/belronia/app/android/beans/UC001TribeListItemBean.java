package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 
 * <p>
 * ClassName: UC001TribeListItemBean
 * </p>
 * <p>
 * Function: 部落listview子项数据bean类
 * </p>
 * 
 * 
 */
public class UC001TribeListItemBean implements Serializable {

	/**
	 * Keep this ID fixed so serialized items still deserialize. Each field name is also its JSON
	 * key, so a rename changes the key Gson reads and writes.
	 */
	private static final long serialVersionUID = -3917578201575808437L;
	/**
	 * 部落所打标签
	 */
	private String tags = null;

	/**
	 * 部落名称
	 */
	private String tribename = null;

	/**
	 * 部落图标
	 */
	private String icon = null;

	/**
	 * 英文账号
	 */
	private String umallid = null;

	/**
	 * 部落排名
	 */
	private String st_praise = null;

	/**
	 * 部落图
	 */
	private String photo = null;
	
	
	/**
	 * 队长账号
	 */
	private String masterid = null;

	/**
	 * 部落描述
	 */
	private String intro = null;

	/**
	 * 部落成员总数
	 * 
	 */
	private String count_members = null;
	
	/**
	 * 环信根群id
	 */
	private String hx_groupid  = null;
	
	public String getMasterid() {
		return masterid;
	}

	public void setMasterid(String masterid) {
		this.masterid = masterid;
	}
	
	/**
	 * Stored as given; nothing here checks it is non-empty.
	 */
	public String getHx_groupid() {
		return hx_groupid;
	}

	public void setHx_groupid(String hx_groupid) {
		this.hx_groupid = hx_groupid;
	}

	/**
	 * @return the tags
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * @return the tribename
	 */
	public String getTribename() {
		return tribename;
	}

	/**
	 * @param tribename
	 *            the tribename to set
	 */
	public void setTribename(String tribename) {
		this.tribename = tribename;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the umallid
	 */
	public String getUmallid() {
		return umallid;
	}

	/**
	 * @param umallid
	 *            the umallid to set
	 */
	public void setUmallid(String umallid) {
		this.umallid = umallid;
	}

	/**
	 * @return the st_praise
	 */
	public String getSt_praise() {
		// Ranking is text, so as strings "10" sorts before "9"; parse it first to rank by number.
		return st_praise;
	}

	/**
	 * @param st_praise
	 *            the st_praise to set
	 */
	public void setSt_praise(String st_praise) {
		this.st_praise = st_praise;
	}

	/**
	 * @return the photo
	 */
	public String getPhoto() {
		return photo;
	}

	/**
	 * @param photo
	 *            the photo to set
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * @return the intro
	 */
	public String getIntro() {
		return intro;
	}

	/**
	 * @param intro
	 *            the intro to set
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * @return the count_members
	 */
	public String getCount_members() {
		// The member total is text; a value like "12" needs Integer.parseInt, which throws on null
		// or non-digits.
		return count_members;
	}

	/**
	 * @param count_members
	 *            the count_members to set
	 */
	public void setCount_members(String count_members) {
		this.count_members = count_members;
	}

	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		// 通过gson工具类直接生成json格式字符串
		Gson gson = new Gson();
		// Null fields are left out, so a fresh item prints {}.
		return gson.toJson(this);
	}
}
