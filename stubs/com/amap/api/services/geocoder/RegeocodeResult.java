package com.amap.api.services.geocoder;

/**
 * Stand-in for the map service's reverse-geocode result (com.amap.api.services.geocoder), written
 * from this app's calls.
 */
public class RegeocodeResult {

	private RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
