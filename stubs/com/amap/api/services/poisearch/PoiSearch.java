package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.RegionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map service's POI web service (com.amap.api.services.poisearch), written from
 * this app's calls: a search answers, on the main looper, code 1000 with one place per word of the
 * keyword ("a|b|c"), laid out inside the bound around its centre. Without a bound, the centre is
 * the RegionTable place named in the keyword, else the query's city, else the default place. The
 * address parts come from the RegionTable place nearest to the centre. Pages follow the query's
 * page size and page number (1 = first page).
 */
public class PoiSearch {

	/** 成功的结果码 */
	private static final int CODE_SUCCESS = 1000;
	/** 每度纬度的米数 */
	private static final double METRES_PER_DEGREE = 111000d;

	/** 查询条件 */
	public static class Query {
		String keyword;
		String type;
		String city;
		int pageSize = 20;
		int pageNum = 1;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/** 圆形查询范围 */
	public static class SearchBound {
		LatLonPoint center;
		int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	/** 查询结果的监听 */
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	private Query query;
	private SearchBound bound = null;
	private OnPoiSearchListener listener = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** 异步查询 */
	public void searchPOIAsyn() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				PoiResult result = new PoiResult(query, search());
				OnPoiSearchListener l = listener;
				if (l != null) {
					l.onPoiSearched(result, CODE_SUCCESS);
				}
			}
		});
	}

	private ArrayList<PoiItem> search() {
		List<String> words = new ArrayList<String>();
		if (query.keyword != null) {
			for (String word : query.keyword.split("\\|")) {
				if (word.trim().length() > 0) {
					words.add(word.trim());
				}
			}
		}
		double latitude;
		double longitude;
		int radius = 1000;
		if (bound != null) {
			latitude = bound.center.getLatitude();
			longitude = bound.center.getLongitude();
			radius = bound.radius;
		} else {
			RegionTable.Region named = RegionTable.find(query.keyword);
			if (named == null) {
				named = RegionTable.find(query.city);
			}
			if (named == null) {
				named = RegionTable.defaultRegion();
			}
			latitude = named.latitude;
			longitude = named.longitude;
		}
		RegionTable.Region region = RegionTable.nearest(latitude, longitude);
		// 各点依次向北排开，都在查询半径之内
		double step = radius / (double) (words.size() + 1) / METRES_PER_DEGREE;
		ArrayList<PoiItem> items = new ArrayList<PoiItem>();
		int first = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
		for (int i = first; i < words.size() && i < first + query.pageSize; i++) {
			LatLonPoint point = new LatLonPoint(latitude + step * (i + 1), longitude);
			items.add(new PoiItem(point, words.get(i), region.street + (i + 1) + "号", region.province, region.city,
					region.district));
		}
		return items;
	}
}
