/*
 * Shows a map centred on coordinates passed in the launching intent and lets the user pick a
 * nearby place to send back to the caller. On start, and after each camera move the user makes,
 * the map centre is reverse-geocoded to a city. That city feeds a POI search within 1000 m of the
 * point, and the results fill mData and reach the list through a mHandler message. A keyword typed
 * in searchET and submitted runs a POI search with an empty region, recentres the map on the first
 * hit and sets isSearch so the camera move this causes skips one reverse geocode. Tapping a row
 * returns its coordinates, province, city and an assembled address with RESULT_OK.
 */
package com.belronia.app.android.activity.travels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VD002GEOMapListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName VD002GEOMapActivity
 * @Description 地图
 */
public class VD002GEOMapActivity extends BelroNiaBaseActivity {

	/**
	 * 列表
	 */
	private ListView mListView = null;

	/**
	 * 数据
	 */
	private List<PoiItem> mData = new ArrayList<PoiItem>();

	/**
	 * 列表Adapter
	 */
	private VD002GEOMapListAdapter mAdapter = null;

	/**
	 * 地图
	 */
	private MapView mMapView = null;
	/**
	 * Taken from mMapView in initViewFromXML; initListener dereferences it and searchET, so it
	 * relies on initViewFromXML having run first.
	 */
	private AMap mAMap = null;

	/**
	 * 纬度
	 */
	private double latitude = 0.0;

	/**
	 * 经度
	 */
	private double longitude = 0.0;

	/**
	 * 查询内容
	 */
	private EditText searchET = null;

	/**
	 * 周边POI搜索的关键字
	 */
	private static final String KEY_WORD = "风景名胜|写字楼|小区|学校";
	/**
	 * 搜索的poi类型
	 */
	private static final String SEARCH_TYPE = "住宿服务|风景名胜|商务住宅|交通设施服务|地名地址信息|公共设施";
	/**
	 * 上次搜索时间
	 */
	private long upSearchTime = 0;

	/**
	 * 是否是搜索引起的地图移动
	 */
	private AtomicBoolean isSearch = new AtomicBoolean(false);

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.vd002_geo_map_activity);

		// 获得地址信息
		latitude = this.getIntent().getDoubleExtra("latitude", -1);
		// Missing extras default to -1, so the first marker and search would then use the point
		// (-1, -1).
		longitude = this.getIntent().getDoubleExtra("longitude", -1);

		// 列表
		mListView = (ListView) this.findViewById(R.id.mListView);

		// 地图
		mMapView = (MapView) this.findViewById(R.id.mMapView);
		// MapView must receive onCreate with the saved state before getMap is used; the lifecycle
		// overrides at the end forward the remaining callbacks.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		// 添加当前地理位置标记
		LatLng latlng = new LatLng(latitude, longitude);
		mAMap.addMarker(new MarkerOptions().position(latlng).draggable(true));
		// Camera at zoom 13 with tilt 0 and bearing 0, the same framing search() uses for its
		// first hit.
		mAMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(latlng, 13, 0, 0)));

		// Starts the chain reverse geocode, then searchPoi, then UPDATE_LIST, so the list fills
		// asynchronously after the view is built.
		searchGeoCode(latlng);

		searchET = (EditText) this.findViewById(R.id.searchET);
	}

	/**
	 * @Function: searchGeoCode
	 * @Description: 查询逆地理编码
	 */
	private void searchGeoCode(LatLng latlng) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch
				.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						// 1000 is the only result code treated as success in these callbacks;
						// other codes and a null formatted address end the chain silently, though
						// only the city is passed on.
						if (rCode == 1000) {
							if (result != null
									&& result.getRegeocodeAddress() != null
									&& result.getRegeocodeAddress()
											.getFormatAddress() != null) {
								// 搜索POI
								searchPoi(result.getRegeocodeAddress().getCity(), latlng);
							}
						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult result,
							int rCode) {

					}
				});
		// 纬度,经度，200 米为半径，高德坐标系
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
				latlng.latitude, latlng.longitude), 200, GeocodeSearch.AMAP);
		// Returns at once; the listener above runs when the lookup completes.
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * @Function: searchPoi
	 * @Description: 查询获取达到的这个城市下, 在搜索半径之内的poi点。
	 */
	private void searchPoi(String cityName, LatLng latLng) {
		// 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		Query query = new PoiSearch.Query(KEY_WORD, SEARCH_TYPE, cityName);
		// Only the first page of at most 20 items is requested, and no later page is fetched.
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(1);// 设置查第一页

		PoiSearch poiSearch = new PoiSearch(this, query);
		// 设置以latLng.latitude, latLng.longitude为中心点，查询半径为1000米的范围。
		poiSearch.setBound(new SearchBound(new LatLonPoint(latLng.latitude,
				latLng.longitude), 1000));

		poiSearch.setOnPoiSearchListener(new OnPoiSearchListener() {

			@Override
			public void onPoiSearched(PoiResult result, int rcode) {
				// Cleared before the result code is checked, so a failed nearby search leaves the
				// list empty after the refresh. search() instead keeps the old rows when it finds
				// nothing.
				mData.clear();
				if (rcode == 1000) {
					if (result != null && result.getQuery() != null) {
						// 搜索poi的结果
						ArrayList<PoiItem> poiItems = result.getPois();
						if (poiItems != null && !poiItems.isEmpty()) {
							mData.addAll(poiItems);
						}
					}
				}

				// The list is refreshed by posting to mHandler rather than by touching the adapter
				// here.
				mHandler.sendEmptyMessage(UPDATE_LIST);
			}

			@Override
			public void onPoiItemSearched(PoiItem item, int rcode) {

			}
		});
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 搜索
	 */
	private void search(String keyWord) {
		// 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		Query query = new PoiSearch.Query(keyWord, SEARCH_TYPE, "");
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(1);// 设置查第一页

		PoiSearch poiSearch = new PoiSearch(this, query);

		poiSearch.setOnPoiSearchListener(new OnPoiSearchListener() {

			@Override
			public void onPoiSearched(PoiResult result, int rcode) {
				// Set on every callback, before the outcome is known; onCameraChangeFinish reads
				// and clears it.
				isSearch.set(true);
				if (rcode == 1000) {
					if (result != null && result.getQuery() != null) {
						// 搜索poi的结果
						ArrayList<PoiItem> poiItems = result.getPois();
						if (poiItems != null && !poiItems.isEmpty()) {
							mData.clear();
							// Removes all markers so that only the first hit's marker remains.
							mAMap.clear();
							LatLng latlng = new LatLng(poiItems.get(0).getLatLonPoint()
									.getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
							mAMap.addMarker(new MarkerOptions().position(latlng).draggable(true));
							// This animation triggers onCameraChangeFinish, which sees isSearch
							// set and does not reverse-geocode, so the keyword results are not
							// replaced by a nearby search.
							mAMap.animateCamera(CameraUpdateFactory
									.newCameraPosition(new CameraPosition(latlng, 13, 0, 0)));
							mData.addAll(poiItems);
							// 刷新列表
							mHandler.sendEmptyMessage(UPDATE_LIST);
						} else {
							showToast("没有搜索到结果。");
						}
					} else {
						showToast("没有搜索到结果。");
					}
				} else {
					showToast("没有搜索到结果。");
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem item, int rcode) {

			}
		});
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// 返回按钮
		this.findViewById(R.id.left_img).setOnClickListener(this);

		// 地图移动
		mAMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				// Consumes the flag for exactly one finished camera move; later moves geocode the
				// new centre again.
				if (isSearch.get()) {
					isSearch.set(false);
				} else {
					searchGeoCode(arg0.target);
				}
			}

			@Override
			public void onCameraChange(CameraPosition arg0) {
				// Called repeatedly while the camera moves, so a single marker follows the map
				// centre.
				mAMap.clear();
				mAMap.addMarker(new MarkerOptions().position(arg0.target)
						.draggable(true));
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes mData directly, because the adapter was built on the same list
				// object.
				PoiItem item = mData.get(position);
				Intent intent = new Intent();
				intent.putExtra("latitude", item.getLatLonPoint().getLatitude());
				intent.putExtra("longitude", item.getLatLonPoint()
						.getLongitude());
				intent.putExtra("province", item.getProvinceName());
				intent.putExtra("city", item.getCityName());
				// Parts are joined with no separators, for example province + city + district +
				// snippet.
				intent.putExtra("address", new StringBuilder().append(item.getProvinceName()).
						append(item.getCityName()).append(item.getAdName()).append(item.getSnippet()).toString());
				setResult(Activity.RESULT_OK, intent);
				finishActivity();
			}
		});

		searchET.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1,
					KeyEvent arg2) {
				boolean result = false;
				// Handles both the IME send action and a hardware Enter key; arg2 is null for pure
				// IME actions, hence the null check.
				if (arg1 == EditorInfo.IME_ACTION_SEND
						|| (arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (!TextUtils.isEmpty(arg0.getText().toString())) {
						// 防止搜索过快。
						long currTime = System.currentTimeMillis();
						// Throttle: the first search runs when upSearchTime is still 0; otherwise
						// at least 1000 ms must pass. Last search at 5000 ms, press at 5800: the
						// gap is 800, so it is ignored; a press at 6000 runs.
						if (upSearchTime <= 0
								|| currTime - upSearchTime >= 1000) {
							upSearchTime = currTime;
							search(arg0.getText().toString());
						}
					}
					// The event is consumed even when the text is empty or the press was
					// throttled.
					result = true;
				}
				return result;
			}
		});

	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img: // 返回按钮
			finishActivity();
			break;
		}
	}

	/**
	 * Handler
	 */
	private static final int UPDATE_LIST = 0;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST: // 刷新列表
					// The adapter is created lazily on the first update and bound to mData; later
					// messages only notify it of changes.
					if (mAdapter == null) {
						mAdapter = new VD002GEOMapListAdapter(
								VD002GEOMapActivity.this, mData,
								R.layout.vd002_geo_map_activity_list_item);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				// Failures while refreshing are passed to uploadException instead of propagating
				// out of the handler.
				uploadException(e);
			}
		}
	};

	/**
	 * This and the following overrides forward lifecycle events, which MapView needs in order to
	 * manage its own rendering and state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
}
