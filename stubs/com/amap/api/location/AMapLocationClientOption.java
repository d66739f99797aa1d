package com.amap.api.location;

/**
 * Stand-in for the location SDK's options (com.amap.api.location), written from this app's calls.
 */
public class AMapLocationClientOption {

	/** 定位模式（拼写同调用方） */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/** 定位间隔（毫秒），0 为只定位一次 */
	long interval = 0;
	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
