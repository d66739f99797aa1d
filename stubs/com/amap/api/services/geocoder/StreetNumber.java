package com.amap.api.services.geocoder;

/**
 * Stand-in for the map service's street part of an address (com.amap.api.services.geocoder),
 * written from this app's calls.
 */
public class StreetNumber {

	private String street;

	StreetNumber(String street) {
		this.street = street;
	}

	public String getStreet() {
		return street;
	}
}
