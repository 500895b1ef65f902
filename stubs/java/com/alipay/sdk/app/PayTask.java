package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry here). Billing
 * stand-in: pay() opens no Alipay app and answers that the order was not paid
 * ({@code resultStatus={4000}}, "订单支付失败"). Only a test's own call to
 * {@link #answerPaidForTest(boolean)} makes it answer paid (9000). The last order string handed in
 * is kept for inspection.
 */
public class PayTask {

	private static volatile boolean answerPaid;
	/** The order string of the last pay() call. */
	public static volatile String lastOrderInfo;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: true makes the following payments answer paid. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Called on a worker thread, like the SDK; returns the SDK's result string. */
	public String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		if (answerPaid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
