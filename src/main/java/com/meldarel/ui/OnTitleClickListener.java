/*
 * A callback carrying the clicked view, its FragItem and an index.
 */
package com.meldarel.ui;

import android.view.View;

public interface OnTitleClickListener {
	void onTitleClick(View v, FragItem item, int index);
}
