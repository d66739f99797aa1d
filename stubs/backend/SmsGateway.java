/*
 * Stand-in for the SMS gateway of the app's backend server, which can't be had: the stand-in server
 * sends its verification codes here instead of to a phone; a test reads the last code per phone.
 */
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 短信网关：记下每个手机号最后一次收到的验证码
 */
public final class SmsGateway {

	private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<String, String>();

	private SmsGateway() {
	}

	/**
	 * 发送验证码短信
	 */
	static void send(String phone, String code) {
		LAST_CODES.put(phone, code);
	}

	/**
	 * 该手机号最后收到的验证码，没有时为 null
	 */
	public static String lastCode(String phone) {
		return LAST_CODES.get(phone);
	}

	/** 验证码是否与最后一次发给该号的相同 */
	static boolean check(String phone, String code) {
		String last = LAST_CODES.get(phone);
		return last != null && last.equals(code);
	}

	/** 验证码用过后作废 */
	static void consume(String phone) {
		LAST_CODES.remove(phone);
	}
}
