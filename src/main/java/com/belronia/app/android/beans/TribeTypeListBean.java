/*
 * Wraps a list of second-level tribe types as TypeBean items; the list is null, not empty, until
 * it is filled.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 部落的二级类型
 */
public class TribeTypeListBean implements Serializable {

	private static final long serialVersionUID = -602874923842806510L;

	/**
	 * 类型
	 */
	private List<TypeBean> type_list = null;

	public List<TypeBean> getType_list() {
		return type_list;
	}

}
