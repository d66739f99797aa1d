package com.amap.api.services.core;

/**
 * Stand-in for the map service's point (com.amap.api.services.core), written from this app's calls.
 */
public class LatLonPoint {

	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
