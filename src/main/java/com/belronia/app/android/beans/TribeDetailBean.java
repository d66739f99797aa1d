package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 群详情Bean
 * 
 *
 */
public class TribeDetailBean implements Serializable{ 
	 
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3194338834810535596L;

	/**
	 * 群主名
	 */
	private String mastername = null;
	
	/**
	 * 群主id
	 */
	private String masterid = null;
	
	/**
	 * 关联环信id
	 */
	private String hx_groupid = null;
	
	/**
	 * 群头像
	 */
	private String icon = null;
	
	/**
	 * 创建时间
	 */
	private String timecreate = null;
	
	/**
	 * 标签
	 */
	private String grouptags = null;
	/**
	 * 商家ID
	 */
	private String umallid = null;
	/**
	 * 群名name
	 */
	private String groupname = null;
	
	/**
	 * 群评分，满分5
	 */
	private String st_praise = null;
	
	/**
	 * 群背景大图地址用;分割
	 */
	private String photo = null;
	/**
	 * 群介绍
	 */
	private String intro = null;
	/**
	 * 群人数
	 */
	private String members = null;
	/**
	 * 导入文件地址；;分割
	 */
	private String files  = null; 
	

	/**
	 * 群成员条目
	 */
	private List<TribeMemberBean> td = null; 
	 
	/**
	 * @return files
	 */
	public String getFiles() {
		// Several file addresses are packed into one string and separated by ";". Split the string
		// before use, and expect null when it is unset.
		return files;
	}
	/**
	 * @param files
	 */
	public void setFiles(String files) {
		this.files = files;
	}
	/** 
	 * @return mastername 
	 */
	public String getMastername() {
		return mastername;
	}
	/**
	 * 
	 * @param mastername
	 */
	public void setMastername(String mastername) {
		this.mastername = mastername;
	}
	/** 
	 * @return masterid 
	 */
	public String getMasterid() {
		return masterid;
	}
	/**
	 * 
	 * @param masterid
	 */
	public void setMasterid(String masterid) {
		this.masterid = masterid;
	}
	/** 
	 * @return hx_groupid 
	 */
	public String getHx_groupid() {
		return hx_groupid;
	}
	/**
	 * 
	 * @param hx_groupid
	 */
	public void setHx_groupid(String hx_groupid) {
		this.hx_groupid = hx_groupid;
	}
	/** 
	 * @return icon 
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * 
	 * @param icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/** 
	 * @return timecreate 
	 */
	public String getTimecreate() {
		return timecreate;
	}
	/**
	 * 
	 * @param timecreate
	 */
	public void setTimecreate(String timecreate) {
		this.timecreate = timecreate;
	}
	/** 
	 * @return grouptags 
	 */
	public String getGrouptags() {
		return grouptags;
	}
	/**
	 * 
	 * @param grouptags
	 */
	public void setGrouptags(String grouptags) {
		this.grouptags = grouptags;
	}
	/** 
	 * @return umallid 
	 */
	public String getUmallid() {
		return umallid;
	}
	/**
	 * 
	 * @param umallid
	 */
	public void setUmallid(String umallid) {
		this.umallid = umallid;
	}
	/** 
	 * @return groupname 
	 */
	public String getGroupname() {
		return groupname;
	}
	/**
	 * 
	 * @param groupname
	 */
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	/** 
	 * @return st_praise 
	 */
	public String getSt_praise() {
		// The rating is out of 5 and is kept as text, so parse it and handle null before doing any
		// arithmetic.
		return st_praise;
	}
	/**
	 * 
	 * @param st_praise
	 */
	public void setSt_praise(String st_praise) {
		this.st_praise = st_praise;
	}
	/** 
	 * @return photo 
	 */
	public String getPhoto() {
		// Several background image addresses are packed into one string and separated by ";", the
		// same way as files.
		return photo;
	}
	/**
	 * 
	 * @param photo
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	/** 
	 * @return intro 
	 */
	public String getIntro() {
		return intro;
	}
	/**
	 * 
	 * @param intro
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}
	/** 
	 * @return members 
	 */
	public String getMembers() {
		// This is the member count as text. It is separate from td, which holds the member
		// entries, so the two values are not kept in step here.
		return members;
	}
	/**
	 * 
	 * @param members
	 */
	public void setMembers(String members) {
		this.members = members;
	}
	/** 
	 * @return td 
	 */
	public List<TribeMemberBean> getTd() {
		return td;
	}
	/**
	 * 
	 * @param td
	 */
	public void setTd(List<TribeMemberBean> td) {
		this.td = td;
	}
	
	/**
	 * Gson uses the field names as keys and leaves null fields out. The td list is written out as
	 * nested objects.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
