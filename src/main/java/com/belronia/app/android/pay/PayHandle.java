package com.belronia.app.android.pay;

/**
 * 支付结果回调
 * 支付宝支付成功时pay收到1，微信支付成功时收到0，其它值均为失败。
 */
public interface PayHandle {

	/**
	 * 支付结果
	 * @param result	结果码
	 */
	public void pay(Object result);

	/**
	 * 检查结果
	 * @param result	检查的结果
	 */
	public void check(Object result);
}
