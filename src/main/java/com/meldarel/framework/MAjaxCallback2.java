/*
 * Passes the raw text reply straight to an OnResultReturnListener2 without inspecting it, then
 * closes the dialog set by MAQuery; if the listener throws, that dismissal is skipped.
 */
package com.meldarel.framework;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.meldarel.ui.LoadingDialog;

public class MAjaxCallback2 extends AjaxCallback<String> {

	private OnResultReturnListener2 listener;
	private LoadingDialog ld;

	public MAjaxCallback2(OnResultReturnListener2 listener) {
		super();
		this.listener = listener;
	}

	public void setLd(LoadingDialog ld) {
		this.ld = ld;
	}
	@Override
	public void callback(String url, String object, AjaxStatus status) {
		listener.onComplete(object);
		if (ld != null) {
			if (ld.isShowing()) {
				ld.dismiss();
			}
		}
		
	}
}
