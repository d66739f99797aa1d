package com.amap.api.services.core;

/**
 * Helper of the map-service stand-ins (com.amap), with no counterpart in the SDK: the small table
 * of regions that the location, reverse-geocode and POI stand-ins answer from. The first row is
 * the default place.
 */
public final class RegionTable {

	/** 一个区域：省、市、区、街道和中心点 */
	public static final class Region {
		public final String province;
		public final String city;
		public final String district;
		public final String street;
		public final double latitude;
		public final double longitude;

		Region(String province, String city, String district, String street, double latitude, double longitude) {
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/** 省市区街道连成的地址，直辖市的省不重复 */
		public String formatAddress() {
			return (province.equals(city) ? city : province + city) + district + street;
		}
	}

	private static final Region[] REGIONS = {
			new Region("浙江省", "杭州市", "西湖区", "北山街", 30.2590, 120.1300),
			new Region("北京市", "北京市", "东城区", "东长安街", 39.9087, 116.3975),
			new Region("上海市", "上海市", "黄浦区", "南京东路", 31.2376, 121.4787),
			new Region("广东省", "广州市", "越秀区", "北京路", 23.1251, 113.2688),
			new Region("四川省", "成都市", "锦江区", "春熙路", 30.6541, 104.0778),
			new Region("云南省", "昆明市", "五华区", "正义路", 25.0400, 102.7090),
			new Region("云南省", "丽江市", "古城区", "新华街", 26.8721, 100.2299),
			new Region("陕西省", "西安市", "碑林区", "东大街", 34.2596, 108.9530) };

	private RegionTable() {
	}

	/** 默认区域 */
	public static Region defaultRegion() {
		return REGIONS[0];
	}

	/** 离该点最近的区域 */
	public static Region nearest(double latitude, double longitude) {
		Region result = REGIONS[0];
		double best = Double.MAX_VALUE;
		for (Region region : REGIONS) {
			double dLat = region.latitude - latitude;
			double dLng = region.longitude - longitude;
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				result = region;
			}
		}
		return result;
	}

	/** 名称（省、市、区或街道）出现在 text 中的区域，没有时为 null */
	public static Region find(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		for (Region region : REGIONS) {
			if (text.contains(region.city) || text.contains(region.province) || text.contains(region.district)
					|| text.contains(region.street) || region.city.contains(text)) {
				return region;
			}
		}
		return null;
	}
}
