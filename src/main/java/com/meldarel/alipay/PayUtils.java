/*
 * Builds an order string from the given fields, signs it with the caller's RSA key and runs the
 * blocking SDK payment call on a new thread. The raw result string comes back as a Message to the
 * handler given in the constructor, so it is handled on that handler's thread, where PayResult can
 * parse it.
 */
package com.meldarel.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付: 拼接并签名订单, 交给支付宝SDK, 原始结果以what=1发回调用方的handler
 */
public class PayUtils {
	/**
	 * 与PayActivity的SDK_PAY_FLAG一致
	 */
	private static final int SDK_PAY_FLAG = 1;

	private Handler handler;

	public PayUtils(Handler handler) {
		this.handler = handler;
	}

	public void pay(String partner, String seller, String rsaPrivate,
			String subject, String notifyUrl, String outTradeNo,
			String totalFee, String body, final Activity activity) {
		String orderInfo = getOrderInfo(partner, seller, subject, body,
				totalFee, notifyUrl, outTradeNo);
		// The signature covers orderInfo exactly as built, so payInfo must carry it unchanged
		// ahead of the sign fields.
		String sign = sign(orderInfo, rsaPrivate);
		try {
			// A Base64 signature can contain +, / and =, so it is URL-encoded before it goes into
			// payInfo.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// 支付调用会阻塞, 必须在子线程中执行
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The message is sent whether the payment succeeded or not; the caller tells the
				// cases apart from the result string.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo(String partner, String seller, String subject,
			String body, String price, String notifyUrl, String outTradeNo) {
		// Every value is wrapped in double quotes and the fields are joined with &; the last four
		// fields are the same for every order.
		String orderInfo = "partner=" + "\"" + partner + "\"";
		orderInfo += "&seller_id=" + "\"" + seller + "\"";
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * 用PKCS8格式的私钥对订单信息做RSA签名, 返回Base64编码的签名
	 */
	private String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(
					priPKCS8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the signature. Any failure, such as a key that is
			// not Base64 PKCS8, is logged and null is returned.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
