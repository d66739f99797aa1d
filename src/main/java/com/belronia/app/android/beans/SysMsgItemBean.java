/*
 * Holds one system message as a title, body text and creation time, all strings read through
 * getters and null until filled.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 系统消息条目
 */
public class SysMsgItemBean implements Serializable {

	private static final long serialVersionUID = -2593840482869305339L;

	/**
	 * 标题
	 */
	private String title = null;
	/**
	 * 内容
	 */
	private String desc = null;
	/**
	 * 时间
	 */
	private String create_time = null;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getCreate_time() {
		return create_time;
	}

}
