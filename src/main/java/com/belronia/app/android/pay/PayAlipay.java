/*
 * Starts an Alipay payment and reports whether the Alipay app is installed, handing both results
 * to a PayHandle. alipay builds a quoted key=value order string, runs the blocking PayTask.pay on
 * a new thread, and turns the returned result string into an int code before posting it. check
 * runs on the caller's thread and posts a Boolean. Both paths post through mHandler, which is
 * bound to the main looper, so PayHandle callbacks run on the UI thread whatever thread started
 * them.
 */
package com.belronia.app.android.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pami.utils.MLog;

/**
 * 支付宝支付
 * 生成订单信息交给支付宝SDK（PayTask）在子线程里支付，结果在主线程交给PayHandle：
 * 支付成功（resultStatus为9000）时pay(1)，否则pay(resultStatus)。
 */
public class PayAlipay {

	/** 商户PID */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	/** 商户收款账号 */
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	/** 支付宝客户端的包名 */
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	/** 支付成功的状态码 */
	private static final String RESULT_STATUS_SUCCESS = "9000";
	/** 状态码无法解析时交给PayHandle的值 */
	private static final int RESULT_STATUS_UNKNOWN = -1;

	/**
	 * These message codes tell handleMessage which PayHandle method receives msg.obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private Activity mActivity = null;
	private PayHandle payHandle = null;

	/**
	 * The handler is bound to the main looper rather than the current one, so results reach the UI
	 * thread even when this object is built or used off it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// Here msg.obj is the Integer from getResultCode; in the check case it is a
				// Boolean.
				payHandle.pay(msg.obj);
				break;
			case SDK_CHECK_FLAG:
				payHandle.check(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public PayAlipay(Activity activity, PayHandle payHandle) {
		this.mActivity = activity;
		this.payHandle = payHandle;
	}

	/**
	 * 检查设备上是否装有支付宝客户端，结果（Boolean）交给PayHandle.check
	 */
	public void check() {
		boolean isExist = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the next line means the app is installed.
			mActivity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			isExist = true;
		} catch (PackageManager.NameNotFoundException e) {
			isExist = false;
		}
		Message msg = mHandler.obtainMessage(SDK_CHECK_FLAG, isExist);
		mHandler.sendMessage(msg);
	}

	/**
	 * 支付宝支付
	 * @param subject	商品名称
	 * @param body	商品详情
	 * @param price	金额
	 * @param orderId	订单号
	 */
	public void alipay(String subject, String body, String price, String orderId) {
		final String orderInfo = getOrderInfo(subject, body, price, orderId);
		MLog.i("alipay", "orderInfo:" + orderInfo);

		// 支付会阻塞，必须在子线程里调用
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(mActivity);
				String result = alipay.pay(orderInfo, true);

				// getResultCode runs on the worker thread, so only the final int crosses over to
				// the main thread.
				Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, getResultCode(result));
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 从支付结果（resultStatus={9000};memo={..};result={..}）得到交给PayHandle的结果码
	 * @return	成功为1，否则为resultStatus
	 */
	private int getResultCode(String result) {
		// For resultStatus={6001};memo={} this yields 6001, and for 9000 it yields 1. A null,
		// missing or non-numeric status makes parseInt throw NumberFormatException, which gives
		// -1.
		String resultStatus = getValue(result, "resultStatus");
		if (RESULT_STATUS_SUCCESS.equals(resultStatus)) {
			return 1;
		}
		try {
			return Integer.parseInt(resultStatus);
		} catch (NumberFormatException e) {
			return RESULT_STATUS_UNKNOWN;
		}
	}

	/**
	 * 取结果中key={value}的value
	 */
	private String getValue(String result, String key) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		// For resultStatus={9000};memo={};result={} there are three items; only the first starts
		// with resultStatus={ and ends with }, so 9000 is returned. A value that itself contains
		// ';' is split apart and then fails the prefix/suffix test.
		for (String item : result.split(";")) {
			String prefix = key + "={";
			if (item.startsWith(prefix) && item.endsWith("}")) {
				return item.substring(prefix.length(), item.length() - 1);
			}
		}
		return null;
	}

	/**
	 * 生成订单信息
	 */
	private String getOrderInfo(String subject, String body, String price, String orderId) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}
}
