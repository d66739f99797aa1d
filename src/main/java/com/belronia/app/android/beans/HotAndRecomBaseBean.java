/*
 * Holds two lists for the recommended and hot view, HomeBannerBean entries in adver_list and
 * HomePlaceBean entries in place_list, each set on its own.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * 推荐和热门
 */
public class HotAndRecomBaseBean {

	/**
	 * Both lists stay null until their setters run.
	 */
	private List<HomeBannerBean> adver_list = null;
	private List<HomePlaceBean> place_list = null;

	public List<HomeBannerBean> getAdver_list() {
		return adver_list;
	}

	public void setAdver_list(List<HomeBannerBean> adver_list) {
		this.adver_list = adver_list;
	}

	public List<HomePlaceBean> getPlace_list() {
		return place_list;
	}

	public void setPlace_list(List<HomePlaceBean> place_list) {
		this.place_list = place_list;
	}

	@Override
	public String toString() {
		return "HotAndRecomBaseBean [adver_list=" + adver_list
				+ ", place_list=" + place_list + "]";
	}

}
