package com.amap.api.maps.model;

/**
 * Stand-in for the map renderer's camera position (com.amap.api.maps.model), written from this
 * app's calls: the centre point (zoom, tilt and bearing are accepted; nothing is drawn).
 */
public class CameraPosition {

	/** 地图中心点 */
	public final LatLng target;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
	}
}
