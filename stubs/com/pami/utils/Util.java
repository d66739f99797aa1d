/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import java.util.regex.Pattern;

/**
 * 字符串与号码工具。长度按“中文算2，英文数字算1”计
 */
public class Util {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern PHONE_TWO = Pattern.compile("^1\\d{10}$");

	/**
	 * 手机号：1开头，第二位3-9，共11位
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 手机号（宽松）：1开头，共11位数字
	 */
	public static boolean isPhoneTwo(String phone) {
		return phone != null && PHONE_TWO.matcher(phone.trim()).matches();
	}

	/**
	 * 字符串长度：单字节字符算1，其它（如中文）算2
	 */
	public static int getStringLenght(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += charLenght(str.charAt(i));
		}
		return len;
	}

	/**
	 * 长度是否在max之内（true：没有超出）
	 */
	public static boolean strIsBeyond(String str, int max) {
		return getStringLenght(str) <= max;
	}

	/**
	 * 从头截取，截取后的长度不超过len
	 */
	public static String substringFormZero(String str, int len) {
		if (str == null) {
			return "";
		}
		int count = 0;
		int i = 0;
		for (; i < str.length(); i++) {
			int c = charLenght(str.charAt(i));
			if (count + c > len) {
				break;
			}
			count += c;
		}
		return str.substring(0, i);
	}

	private static int charLenght(char c) {
		return c < 0x100 ? 1 : 2;
	}
}
