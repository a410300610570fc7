// Stand-in for the Alipay SDK's payment call: a billing service that is not rebuilt. It answers
// unpaid (resultStatus 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
