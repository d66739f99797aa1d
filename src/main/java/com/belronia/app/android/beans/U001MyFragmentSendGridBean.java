package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 记录动态列表第一账户的动态Bean
 * 
 *
 */
public class U001MyFragmentSendGridBean implements Serializable {
	private static final long serialVersionUID = -5531715605093135763L;
	/**
     * 标题标签
     */
	private String tit = null;
	/**
	 * 图标url
	 */
	private String icon = null;
	/**
	 * 授权类型 auth_name ktype
	 */
	private String ac = null;
	/**
	 * 外链地址
	 */
	private String link = null;
	
	/** 
	 * @return tit 
	 */
	public String getTit() {
		return tit;
	}

	/**
	 * 
	 * @param tit
	 */
	public void setTit(String tit) {
		this.tit = tit;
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
	 * @return ac 
	 */
	public String getAc() {
		// Holds the authorization type, auth_name or ktype per the field note, and stores it
		// without checking.
		return ac;
	}

	/**
	 * 
	 * @param ac
	 */
	public void setAc(String ac) {
		this.ac = ac;
	}

	/** 
	 * @return link 
	 */
	public String getLink() {
		// The external address is kept exactly as given and is null until set.
		return link;
	}

	/**
	 * 
	 * @param link
	 */
	public void setLink(String link) {
		this.link = link;
	}
	 
	@Override
	public String toString() {
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
