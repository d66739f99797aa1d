package com.amap.api.maps.model;

/**
 * Stand-in for the map renderer's marker options (com.amap.api.maps.model), written from this
 * app's calls.
 */
public class MarkerOptions {

	private LatLng position = null;
	private boolean draggable = false;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
