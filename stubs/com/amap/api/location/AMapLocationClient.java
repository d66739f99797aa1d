package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.RegionTable;

/**
 * Stand-in for the location SDK's client, the device's position (com.amap.api.location), written
 * from this app's calls. startLocation delivers a fix (error code 0) to the listener on the main
 * looper, once, or every interval when the option sets one, until stopLocation. The fix comes
 * from system properties, read at each fix: amap.location.latitude, amap.location.longitude
 * (default: the first place of RegionTable, West Lake in Hangzhou), amap.location.province,
 * amap.location.city, amap.location.district, amap.location.address (default: those of the
 * nearest place in RegionTable). A device without a fix: amap.location.errorCode other than 0
 * gives a result with that error code and amap.location.errorInfo (default "定位失败").
 */
public class AMapLocationClient {

	private AMapLocationListener listener = null;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean started = false;

	/** 每次执行送出一个定位结果 */
	private Runnable fixTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocationListener l = listener;
			if (l != null) {
				l.onLocationChanged(readFix());
			}
			if (started && option.interval > 0) {
				handler.postDelayed(this, option.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/** 开始定位 */
	public void startLocation() {
		started = true;
		handler.removeCallbacks(fixTask);
		handler.post(fixTask);
	}

	/** 停止定位 */
	public void stopLocation() {
		started = false;
		handler.removeCallbacks(fixTask);
	}

	/** 销毁 */
	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** 从系统属性读出当前位置 */
	private AMapLocation readFix() {
		RegionTable.Region def = RegionTable.defaultRegion();
		double latitude = Double.parseDouble(System.getProperty("amap.location.latitude", String.valueOf(def.latitude)));
		double longitude = Double.parseDouble(System.getProperty("amap.location.longitude", String.valueOf(def.longitude)));
		RegionTable.Region region = RegionTable.nearest(latitude, longitude);
		AMapLocation location = new AMapLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(0);
		location.setAccuracy(10f);
		location.setTime(System.currentTimeMillis());
		location.country = "中国";
		location.province = System.getProperty("amap.location.province", region.province);
		location.city = System.getProperty("amap.location.city", region.city);
		location.district = System.getProperty("amap.location.district", region.district);
		location.street = region.street;
		location.streetNum = "";
		location.cityCode = "";
		location.adCode = "";
		location.aoiName = "";
		location.address = System.getProperty("amap.location.address", region.formatAddress());
		location.errorCode = Integer.parseInt(System.getProperty("amap.location.errorCode", "0"));
		if (location.errorCode != 0) {
			location.errorInfo = System.getProperty("amap.location.errorInfo", "定位失败");
		}
		return location;
	}
}
