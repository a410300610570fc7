/*
 * Receives the unparsed text body that MAjaxCallback2 gets for a request.
 */
package com.meldarel.framework;

public interface OnResultReturnListener2 {

	void onComplete(String string);
	

}
