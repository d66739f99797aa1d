/*
 * Bundles a list of TypeBean entries with a tribe name, a type name and a type id in one
 * Serializable object, so the four values travel together through Java serialization.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

public class CreateTribeIntentBean implements Serializable {

	private static final long serialVersionUID = -2718319424101965967L;
	private List<TypeBean> selectList = null;
	private String tribeName = null;
	private String typeName = null;
	/**
	 * Defaults to 0; nothing here checks that it matches typeName or any entry of selectList.
	 */
	private int typeId = 0;

	public List<TypeBean> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<TypeBean> selectList) {
		this.selectList = selectList;
	}

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	@Override
	public String toString() {
		return "CreateTribeIntentBean [selectList=" + selectList
				+ ", tribeName=" + tribeName + ", typeName=" + typeName
				+ ", typeId=" + typeId + "]";
	}

}
