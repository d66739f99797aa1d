package com.amap.api.maps;

/**
 * Stand-in for the map renderer's UI settings (com.amap.api.maps), written from this app's calls.
 */
public class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	/** 是否显示缩放按钮 */
	public void setZoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
	}
}
