package com.belronia.app.android.listener;

/**
 * 查询自己是否是达人的结果
 */
public interface OnMyIsMarseListener {

	/**
	 * @param hasApply 申请状态（has_apply）
	 */
	public void onIsMarse(String hasApply);
}
