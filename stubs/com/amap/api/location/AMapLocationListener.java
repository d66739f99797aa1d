package com.amap.api.location;

/**
 * Stand-in for the location SDK's listener (com.amap.api.location), written from this app's calls.
 */
public interface AMapLocationListener {

	/** 收到定位结果 */
	void onLocationChanged(AMapLocation amapLocation);
}
