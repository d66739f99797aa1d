package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the location SDK's fix (com.amap.api.location), written from this app's calls: a
 * Location with an error code and the address of the point.
 */
public class AMapLocation extends Location {

	int errorCode = 0;
	String errorInfo = "success";
	int locationType = 1;
	String address;
	String country;
	String province;
	String city;
	String district;
	String street;
	String streetNum;
	String cityCode;
	String adCode;
	String aoiName;

	AMapLocation() {
		super("lbs");
	}

	/** 0 为定位成功 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/** 定位结果来源，1 为 GPS */
	public int getLocationType() {
		return locationType;
	}

	public String getAddress() {
		return address;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getAoiName() {
		return aoiName;
	}
}
