/*
 * Map picker: the user moves an AMap view, and the point under the camera becomes the chosen
 * location, which the confirm button returns as latitude, longitude, city, province and address
 * extras. The starting point comes from the saved selection in UserInfo, or else from a one-time
 * current-location lookup, or else from fixed fallback values. When the camera stops moving, a
 * reverse geocode fills in city, province and address. The callbacks only write the fields and
 * post to mHandler, which updates the map and the text box. The activity passes its own lifecycle
 * calls on to the MapView.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.utils.CurrentLocationUtil;

/**
 * 地图
 */
public class VD002_1_GEOMapActivity extends BelroNiaBaseActivity 
{
	private MapView mMapView = null;
	private AMap mAMap = null;
	/**
	 * The current pick; these five fields are what the confirm button returns, so each source of a
	 * location sets all of them together.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private String city = null;
	private String province = null;
	private String address = null;
	/**
	 * Message kinds for mHandler: 0 moves the map and its marker, 1 writes city into the search
	 * box.
	 */
	private static final int UPDATE_CONTENT_LOCATION = 0;
	private static final int UPDATE_CONTENT_LOCATION_CITY = 1;
	private EditText searchET = null;
	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception 
	{
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.suerBtn).setOnClickListener(this);
		// mAMap is set in initViewFromXML, so that must run before this.
		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() 
		{
			@Override
			public void onCameraChange(CameraPosition cameraPosition) 
			{
				// While the camera moves, the map is cleared and a marker is drawn again at the
				// centre, so a single marker follows the view.
				mAMap.clear();
				mAMap.addMarker(new MarkerOptions().position(cameraPosition.target).draggable(true));
			}
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) 
			{
				// Coordinates change right away; city, province and address keep their old values
				// until the geocode answer arrives.
				longitude = cameraPosition.target.longitude;
				latitude = cameraPosition.target.latitude;
				searchGeoCode(cameraPosition.target);
			}
		});
	}
	private void searchGeoCode (LatLng latlng)
	{
		// A new GeocodeSearch is made at each camera stop, and each answer that arrives writes to
		// the shared fields.
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) 
			{
				// An answer is used only when rCode is 1000 and it has a formatted address; any
				// other answer leaves the place fields as they were.
				if (rCode == 1000) 
				{
					if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) 
					{
						city = result.getRegeocodeAddress().getCity();
						province = result.getRegeocodeAddress().getProvince();
						// The address joins province, city, district and street with no
						// separators.
						address = province+city+result.getRegeocodeAddress().getDistrict()+result.getRegeocodeAddress().getStreetNumber().getStreet();
						// An empty city falls back to the province name, so the search box is not
						// blanked while a province is known.
						if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(province))
						{
							city=province;
						}
						mHandler.sendEmptyMessage(UPDATE_CONTENT_LOCATION_CITY);
					}
				}
			}
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
				
			}
		});
		// Searches around the point with a radius of 1000, using the autonavi coordinate type.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latlng.latitude,latlng.longitude), 1000f,
				"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception 
	{
		hideTitleBar();
		setContent(R.layout.vd002_1_geo_map_activity);
		mMapView = (MapView)findViewById(R.id.mMapView);
		// The MapView must get onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		mAMap = mMapView.getMap();
		searchET = (EditText)findViewById(R.id.searchET);
		// The saved pick is used only when both saved coordinates are non-empty; they are parsed
		// with Double.valueOf.
		if(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getSelectLa()) && !TextUtils.isEmpty(UserInfo.getInstance().getSelectLo()))
		{
			longitude = Double.valueOf(UserInfo.getInstance().getSelectLo());
			latitude = Double.valueOf(UserInfo.getInstance().getSelectLa());
			city = UserInfo.getInstance().getSelectCity();
			province = UserInfo.getInstance().getSelectProvince();
			address = UserInfo.getInstance().getSelectAddress();
			LatLng latlng = new LatLng(latitude, longitude);
			mAMap.addMarker(new MarkerOptions().position(latlng).draggable(true));
			// Zoom 6, with tilt 0 and bearing 0.
			mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 6, 0, 0)));
			searchET.setText(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getSelectCity()) ? UserInfo.getInstance().getSelectCity() : "");
		}else
		{
			CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(this);
			currentLocationUtil.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {
				
				@Override
				public void onCurrentLocation(AMapLocation amapLocation) 
				{
					longitude = amapLocation.getLongitude();
					latitude = amapLocation.getLatitude();
					city = amapLocation.getCity();
					province = amapLocation.getProvince();
					address = amapLocation.getAddress();
					log("----------->"+city+"    省:"+province+"   地址："+address);
					// Both messages are posted so the map and the search box are updated by
					// mHandler, not inside the location callback.
					mHandler.sendEmptyMessage(UPDATE_CONTENT_LOCATION);
					mHandler.sendEmptyMessage(UPDATE_CONTENT_LOCATION_CITY);
				}

				@Override
				public void onError(String errorCode, String message) {
					// On a location error, fixed fallback coordinates and place names are used and
					// the same two updates are posted.
					longitude = 116.403875;
					latitude = 39.915168;
					city = "北京市";
					province = "北京";
					address = "北京天安门";
					mHandler.sendEmptyMessage(UPDATE_CONTENT_LOCATION);
					mHandler.sendEmptyMessage(UPDATE_CONTENT_LOCATION_CITY);
				}
			});
		}
	}
	/**
	 * Made with the activity thread's looper, so handleMessage runs there; errors are uploaded
	 * instead of thrown.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			try {
				switch (msg.what)
				{
					case UPDATE_CONTENT_LOCATION :
						LatLng latlng = new LatLng(latitude, longitude);
						mAMap.addMarker(new MarkerOptions().position(latlng).draggable(true));
						mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 6, 0, 0)));
						break;
					case UPDATE_CONTENT_LOCATION_CITY :
						searchET.setText(city);
						break;
				}
				
			} catch (Exception e) {
				uploadException(e);
			}
		}
    };
	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		// Returns the fields as they stand; before any location arrives, they are 0.0 and null.
		case R.id.suerBtn:
			Intent intent = new Intent();
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
			finishActivity();
			break;
		default: 
			break;
		}
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// Each lifecycle step is passed on to the MapView after the activity's own handling.
		mMapView.onResume();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		mMapView.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
}
