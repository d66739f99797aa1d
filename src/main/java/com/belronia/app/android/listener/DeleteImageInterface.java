package com.belronia.app.android.listener;

/**
 * 删除已选图片
 */
public interface DeleteImageInterface {

	/**
	 * @param position 要删除的图片位置
	 */
	public void delete(int position);
}
