/*
 * Holds two lists of DestinationBean entries, hotCitys and citys. They are set independently, and
 * nothing here links or deduplicates them.
 */
package com.belronia.app.android.beans;

import java.util.List;

/**
 * Action-目的地(城市列表)
 */
public class DestinationBaseBean {
	/**
	 * Both lists stay null until their setters run.
	 */
	private List<DestinationBean> hotCitys = null;
	private List<DestinationBean> citys = null;

	public List<DestinationBean> getHotCitys() {
		return hotCitys;
	}

	public void setHotCitys(List<DestinationBean> hotCitys) {
		this.hotCitys = hotCitys;
	}

	public List<DestinationBean> getCitys() {
		return citys;
	}

	public void setCitys(List<DestinationBean> citys) {
		this.citys = citys;
	}

	@Override
	public String toString() {
		return "DestinationBaseBean [hotCitys=" + hotCitys + ", citys=" + citys
				+ "]";
	}

}
