/*
 * Receives the outcomes that MAjaxCallback sorts each JSON reply into.
 */
package com.meldarel.framework;

import org.json.JSONObject;

/**
 * 结果返回监听
 */
public interface OnResultReturnListener {

	void onError(MAppException e);

	void onComplete(JSONObject result);

	void onFault(int resultcode);

}
