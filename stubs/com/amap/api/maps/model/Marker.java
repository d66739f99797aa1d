package com.amap.api.maps.model;

/**
 * Stand-in for the map renderer's marker (com.amap.api.maps.model), the type AMap.addMarker
 * returns; the app ignores it. It keeps its options; nothing is drawn.
 */
public class Marker {

	private MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}
}
