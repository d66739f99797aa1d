package com.amap.api.services.geocoder;

/**
 * Stand-in for the map service's address of a point (com.amap.api.services.geocoder), written from
 * this app's calls.
 */
public class RegeocodeAddress {

	private String formatAddress;
	private String province;
	private String city;
	private String district;
	private StreetNumber streetNumber;

	RegeocodeAddress(String formatAddress, String province, String city, String district, String street) {
		this.formatAddress = formatAddress;
		this.province = province;
		this.city = city;
		this.district = district;
		// Only the street is kept; the SDK's StreetNumber also has number, direction, distance.
		this.streetNumber = new StreetNumber(street);
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}
}
