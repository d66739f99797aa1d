/*
 * Holds one coach entry for a grid as plain string fields, each with a getter and a setter that do
 * no checks, so null stands for unset. toString renders the object as JSON through Gson, which by
 * default leaves out null and static fields; an entry with only name set prints as a single-key
 * object.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 
 * <p>
 * ClassName: UC001MasterGridItemBean
 * </p>
 * <p>
 * Function: 教练gridView 子项数据Bean类
 * </p>
 * 
 */

public class UC001MasterGridItemBean implements Serializable {

	/**
	 * Fixed stream version for Java serialization; keeping it unchanged lets copies written before
	 * a field change still load, while changing it makes older streams fail to load.
	 */
	private static final long serialVersionUID = -8424333034782207306L;
	/**
	 * 标签与指定教练的关联
	 */
	private String tags = null;
	/**
	 * 教练等级勋章
	 */
	private String insignia = null;
	/**
	 * 教练头像
	 */
	private String photo = null;
	/**
	 * 教练描述
	 */
	private String intro = null;
	/**
	 * 教练粉丝
	 */
	private String fans = null;
	/**
	 * 教练名称
	 */
	private String name = null;
	/**
	 * 教练的登陆帐号
	 */
	private String umallid = null;
	/**
	 * 邀请排名
	 */
	private String st_praise = null;
	/**
	 * 是否已关注
	 */
	private String follow = null;
	
	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getSt_praise() {
		return st_praise;
	}
	
	public void setSt_praise(String st_praise) {
		this.st_praise = st_praise;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public String getInsignia() {
		return insignia;
	}

	public void setInsignia(String insignia) {
		this.insignia = insignia;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getUmallid() {
		return umallid;
	}

	public void setUmallid(String umallid) {
		this.umallid = umallid;
	}

	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		// 通过gson工具类直接生成json格式字符串
		Gson gson = new Gson();
		// A new Gson instance is made on each call; the JSON keys are the field names, such as
		// st_praise, not the getter names.
		return gson.toJson(this);
	}
}
