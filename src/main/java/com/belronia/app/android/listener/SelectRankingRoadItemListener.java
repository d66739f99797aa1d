package com.belronia.app.android.listener;

import com.belronia.app.android.beans.LocalPlaceList;

/**
 * 选择达人的线路
 */
public interface SelectRankingRoadItemListener {

	/**
	 * @param localPlaceList 选中的线路，null为取消选择
	 */
	public void onSelectRanking(LocalPlaceList localPlaceList);
}
