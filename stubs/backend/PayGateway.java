/*
 * Stand-in for the payment notification that WeChat Pay / Alipay send to the app's backend server,
 * which can't be had: nothing is paid unless a test's own call says so.
 */
package backend;

/**
 * 支付结果通知
 */
public final class PayGateway {

	private PayGateway() {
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
