package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map service's reverse-geocode query (com.amap.api.services.geocoder), written
 * from this app's calls.
 */
public class RegeocodeQuery {

	LatLonPoint point;
	float radius;
	String latLonType;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
		this.latLonType = latLonType;
	}
}
