/*
 * A subclass of AdImageView whose two constructors pass straight through; it adds no behaviour.
 */
package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网络图片imageview，加载方式同AdImageView
 * 
 */
public class NetImageView extends AdImageView {

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageView(Context context, String url) {
		super(context, url);
	}
}
