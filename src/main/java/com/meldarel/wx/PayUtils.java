/*
 * Starts a WeChat payment: the constructor creates and registers an API handle, and pay() first
 * checks the installed WeChat's API level, showing a toast and stopping if it is too low, else
 * copies the order fields from a WXPayModel into a PayReq and sends it.
 */
package com.meldarel.wx;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.meldarel.ui.MToast;

public class PayUtils {
	public static final String APPID = "YOUR_WECHAT_APP_ID";
	
	private Context context;
	private IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口
	
	/**
	 * The APPID parameter shadows the class constant, so the caller's value is the one registered.
	 */
	public PayUtils(Context context, String APPID) {
		this.context=context;
		api = WXAPIFactory.createWXAPI(context, APPID, false); 
		api.registerApp(APPID);//将该app注册到微信
	}
	
	public void pay(WXPayModel model){
		if(!isSupportPay()){ // 当前微信版本不支持支付操作
			MToast.showToast(context, "您尚未安装微信，或者微信版本过低，不能完成支付，请安装最新版本微信。", 2000);
			return;
		}
		
		PayReq req = new PayReq();
		req.appId			= model.getAppid();
		req.partnerId		= model.getPartnerid();
		req.prepayId		= model.getPrepayid();
		req.nonceStr		= model.getNoncestr();
		req.timeStamp		= model.getTimestamp();
		req.packageValue	= model.getPackage1();
		req.sign			= model.getSign();
		api.sendReq(req);
	}
	
	/**
	 * 判断当前微信版本是否支持当前支付功能
	 */
	private boolean isSupportPay(){
		int supportApi = api.getWXAppSupportAPI();
		return supportApi >= 0x22000001;
	}
}
