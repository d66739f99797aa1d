package com.amap.api.services.geocoder;

/**
 * Stand-in for the map service's geocode result (com.amap.api.services.geocoder): the app only
 * names it in a listener it leaves empty, and no forward geocode is ever asked.
 */
public class GeocodeResult {

	private GeocodeResult() {
	}
}
