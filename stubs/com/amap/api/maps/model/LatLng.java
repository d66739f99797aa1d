package com.amap.api.maps.model;

/**
 * Stand-in for the map renderer's coordinate (com.amap.api.maps.model), written from this app's calls.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
