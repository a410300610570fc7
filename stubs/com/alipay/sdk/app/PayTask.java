// Stand-in for the Alipay SDK's payment call: a billing service that is not rebuilt. It answers
// unpaid (resultStatus 6001, cancelled by the user) unless a test's own call to setPaid says
// otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户取消};result={}";
	}
}
