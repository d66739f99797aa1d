package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for the map renderer's camera move (com.amap.api.maps), the type that
 * CameraUpdateFactory makes and AMap.animateCamera takes.
 */
public class CameraUpdate {

	CameraPosition cameraPosition;

	CameraUpdate(CameraPosition cameraPosition) {
		this.cameraPosition = cameraPosition;
	}
}
