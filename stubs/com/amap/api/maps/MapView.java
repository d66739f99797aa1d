package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the map renderer's view (com.amap.api.maps), written from this app's calls: an
 * empty view, inflatable from XML, holding one AMap; it draws nothing, so the lifecycle calls the
 * activities forward to it have nothing to do.
 */
public class MapView extends FrameLayout {

	private AMap map = new AMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
