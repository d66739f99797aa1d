package com.belronia.app.android.listener;

/**
 * 达人详情页的线路、游记数量变化
 */
public interface MasterDetailTypeChanageListener {

	/**
	 * @param type 0：线路 1：游记
	 * @param num 数量
	 */
	public void onMasterDetailTypeChanage(int type, String num);
}
