package com.alipay.sdk.app;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.PayGateway;

/**
 * Stand-in for the Alipay SDK's pay task and the Alipay pay service, a billing service
 * (com.alipay.sdk.app), written from the calls of the app's pay.PayAlipay. pay answers unpaid
 * (resultStatus 6001, cancelled). Only a test's own call to setAnswerPaid(true) makes it answer
 * paid (resultStatus 9000); it then sends the payment notice for the order number in the order
 * info (out_trade_no) to the backend stand-in's backend.PayGateway.
 */
public class PayTask {

	private static volatile boolean answerPaid = false;

	public PayTask(Activity activity) {
	}

	/**
	 * For tests only: true makes every later pay answer paid; false, the default, answers unpaid.
	 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** 支付，返回支付结果 */
	public String pay(String orderInfo, boolean showLoading) {
		if (answerPaid) {
			Matcher order = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
			if (order.find()) {
				PayGateway.notifyPaid(order.group(1));
			}
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
