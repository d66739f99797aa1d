/*
 * Holds one page of user results as a Serializable bean: a page number, a total count and the
 * AddMemberGuanzhuBean list, with a field-by-field toString.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 交流接收的对象
 */
public class AddMemberGuanzhuBaseBean implements Serializable {

	private static final long serialVersionUID = 7118636527718940903L;

	private int users_page_num = 0;
	private int users_all_count = 0;
	/**
	 * Serializing this object also serializes the list and its elements, so each element must
	 * itself be Serializable or writing throws NotSerializableException.
	 */
	private List<AddMemberGuanzhuBean> users_list = null;

	public int getUsers_page_num() {
		return users_page_num;
	}

	public void setUsers_page_num(int users_page_num) {
		this.users_page_num = users_page_num;
	}

	public int getUsers_all_count() {
		return users_all_count;
	}

	public void setUsers_all_count(int users_all_count) {
		this.users_all_count = users_all_count;
	}

	public List<AddMemberGuanzhuBean> getUsers_list() {
		return users_list;
	}

	public void setUsers_list(List<AddMemberGuanzhuBean> users_list) {
		this.users_list = users_list;
	}

	@Override
	public String toString() {
		return "AddMemberGuanzhuBaseBean [users_page_num=" + users_page_num
				+ ", users_all_count=" + users_all_count + ", users_list="
				+ users_list + "]";
	}

}
