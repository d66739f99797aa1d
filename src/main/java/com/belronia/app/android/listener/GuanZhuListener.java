package com.belronia.app.android.listener;

/**
 * 点赞（关注）达人
 */
public interface GuanZhuListener {

	/**
	 * @param position 列表中的位置
	 */
	public void onClick(int position);
}
