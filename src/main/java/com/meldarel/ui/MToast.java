/*
 * Maps a millisecond duration onto Toast's two lengths; exactly 2000 still gives the short one.
 */
package com.meldarel.ui;

import android.content.Context;
import android.widget.Toast;

public class MToast {
	/** durationMs over 2000 shows the long toast */
	public static void showToast(Context context, String text, int durationMs) {
		Toast.makeText(context, text,
				durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
