package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map renderer's map (com.amap.api.maps), written from this app's calls: it keeps
 * the camera and the markers and draws nothing. A camera move ends at once: the camera listener
 * gets onCameraChange and onCameraChangeFinish on the main looper, as at the end of a real move.
 */
public class AMap {

	/** 相机位置变化的监听 */
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition cameraPosition);

		void onCameraChangeFinish(CameraPosition cameraPosition);
	}

	private OnCameraChangeListener onCameraChangeListener = null;
	private CameraPosition cameraPosition = null;
	private List<Marker> markers = new ArrayList<Marker>();
	private UiSettings uiSettings = new UiSettings();
	private Handler handler = new Handler(Looper.getMainLooper());

	AMap() {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	/** 清除全部标记 */
	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** 移动相机，移动结束时通知相机监听 */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
		final CameraPosition position = cameraPosition;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnCameraChangeListener listener = onCameraChangeListener;
				if (listener != null) {
					listener.onCameraChange(position);
					listener.onCameraChangeFinish(position);
				}
			}
		});
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
