package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for the map renderer's camera-move factory (com.amap.api.maps), written from this
 * app's calls.
 */
public class CameraUpdateFactory {

	/** 移动到指定的相机位置 */
	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}
}
