/*
 * Stand-in for the payment notification that WeChat Pay / Alipay send to the app's backend server,
 * which can't be had: the billing stand-ins send it when they answer paid, which only a test's own
 * call makes them do.
 */
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支付结果通知
 */
public final class PayGateway {

	/** 微信预支付单：prepayid → 订单号 */
	private static final Map<String, String> PREPAID = new ConcurrentHashMap<String, String>();

	private PayGateway() {
	}

	/** 记下微信预支付单所付的订单 */
	static void prepaid(String prepayId, String orderid) {
		PREPAID.put(prepayId, orderid);
	}

	/**
	 * 微信通知预支付单已支付。预支付单或订单不存在时返回 false
	 */
	public static boolean notifyPrepayPaid(String prepayId) {
		String orderid = prepayId == null ? null : PREPAID.get(prepayId);
		return orderid != null && notifyPaid(orderid);
	}

	/**
	 * 通知订单已支付。订单不存在时返回 false
	 */
	public static boolean notifyPaid(String orderid) {
		Store s = BackendServer.store();
		synchronized (s) {
			Store.Order o = s.orders.get(orderid);
			if (o == null) {
				return false;
			}
			o.paid = true;
			return true;
		}
	}
}
