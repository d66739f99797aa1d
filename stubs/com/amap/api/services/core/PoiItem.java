package com.amap.api.services.core;

/**
 * Stand-in for the map service's point of interest (com.amap.api.services.core), written from this
 * app's calls: a named place with its address parts and point.
 */
public class PoiItem {

	private LatLonPoint point;
	private String title;
	private String snippet;
	private String provinceName;
	private String cityName;
	private String adName;

	public PoiItem(LatLonPoint point, String title, String snippet, String provinceName, String cityName, String adName) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** 名称 */
	public String getTitle() {
		return title;
	}

	/** 地址（区以下部分） */
	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	/** 区名 */
	public String getAdName() {
		return adName;
	}
}
