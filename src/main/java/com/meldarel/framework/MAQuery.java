/*
 * Wraps AQuery requests so a loading dialog shows while a request runs and is handed to the
 * callback, which closes it when the reply arrives. Only the most recent dialog is kept in ld.
 * ajaxWithSession adds the logged-in user's ids to the parameters.
 */
package com.meldarel.framework;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.example.cloudcommunity.R;
import com.meldarel.lm.Global;
import com.meldarel.ui.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 对AQuery再封装，自动处理Ajax请求网络数据的Loading状态，及登录超时现象
 */
public class MAQuery<K> {

	private LoadingDialog ld;

	public MAQuery() {
		super();
	}

	/**
	 * When isNeedLoading is true, the callback must be an MAjaxCallback because of the cast.
	 * params must be non-null because it is logged before the request is sent.
	 */
	public void ajax(boolean isNeedLoading, AQuery aq, String url,
			Map<String, Object> params, Class<K> type, AjaxCallback<K> callback) {
		if (isNeedLoading) {
			showLoadingDialog(aq.getContext());
			((MAjaxCallback) callback).setLd(ld);
		}
		Log.d("framework", params.toString());
		aq.ajax(url, params, type, callback);
	}

	public void ajaxWithSession(boolean isNeedLoading, AQuery aq, String url,
			Map<String, Object> params, Class<K> type, AjaxCallback<K> callback) {

		if (isNeedLoading) {
			showLoadingDialog(aq.getContext());
			((MAjaxCallback) callback).setLd(ld);
		}
		// Writes into the caller's map, so a map reused later still holds these entries; with no
		// logged-in user, nothing is added.
		if (Global.getUserInstance() != null) {
			params.put("guid", Global.getUserInstance().getGuid());
			params.put("memid", Global.getUserInstance().getMemid());
		}
		// the session guid is left out of the log
		Map<String, Object> loggedParams = new HashMap<String, Object>(params);
		loggedParams.remove("guid");
		Log.d("framework", loggedParams.toString());
		aq.ajax(url, params, type, callback);
	}

	/**
	 * Dismisses any earlier dialog first so at most one tracked dialog stays open. If show throws,
	 * the error is dropped and the request still goes out.
	 */
	protected void showLoadingDialog(Context context) {
		if (ld != null) {
			ld.dismiss();
		}
		ld = new LoadingDialog(context, R.style.loading_dialog);
		try {
			ld.show();
		} catch (Exception e) {

		}
	}

	protected void dismissLoadingDialog() {
		if (ld != null) {
			if (ld.isShowing()) {
				ld.dismiss();
			}
		}
	}

	// 解析String类型
	public void ajax(boolean isNeedLoading, AQuery aq, String url,
			HashMap<String, Object> params, Class<String> type,
			MAjaxCallback2 callback) {
		if (isNeedLoading) {
			showLoadingDialog(aq.getContext());
			callback.setLd(ld);
		}
		Log.d("framework", params.toString());
		// The type argument is ignored and String.class is always passed, so the reply reaches
		// MAjaxCallback2 as raw text.
		aq.ajax(url, params, String.class, callback);
	}
	//解析String类型
	public void ajaxString(boolean isNeedLoading, AQuery aq, String url,
			HashMap<String, Object> params, Class<String> type,
			MAjaxCallback2 callback) {
		if (isNeedLoading) {
			showLoadingDialog(aq.getContext());
			callback.setLd(ld);
		}
		Log.d("framework", params.toString());
		aq.ajax(url, params, String.class, callback);
	}
}
