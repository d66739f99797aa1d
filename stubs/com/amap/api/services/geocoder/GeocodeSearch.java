package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.RegionTable;

/**
 * Stand-in for the map service's geocode web service (com.amap.api.services.geocoder), written
 * from this app's calls: a reverse geocode answers, on the main looper, code 1000 with the address
 * of the place in RegionTable nearest to the query's point.
 */
public class GeocodeSearch {

	/** 高德坐标系 */
	public static final String AMAP = "autonavi";

	/** 成功的结果码 */
	private static final int CODE_SUCCESS = 1000;

	/** 地理编码查询的监听 */
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 异步逆地理编码 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				RegionTable.Region region = RegionTable.nearest(query.point.getLatitude(), query.point.getLongitude());
				RegeocodeAddress address = new RegeocodeAddress(region.formatAddress(), region.province, region.city,
						region.district, region.street);
				OnGeocodeSearchListener l = listener;
				if (l != null) {
					l.onRegeocodeSearched(new RegeocodeResult(address), CODE_SUCCESS);
				}
			}
		});
	}
}
