// Stand-in for the WeChat SDK's API: a billing service that is not rebuilt.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(PayReq req);
}
