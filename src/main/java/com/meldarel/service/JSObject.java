/*
 * Gives JavaScript in a WebView one callable method, which shows a short toast through the stored
 * context and returns a fixed string to the script.
 */
package com.meldarel.service;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JSObject {

	private Context context;
	
	public JSObject(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public String JsCallAndroid() {
		Toast.makeText(context, "JsCallAndroid", Toast.LENGTH_SHORT).show();
		return "JS call Andorid";
	}
}
