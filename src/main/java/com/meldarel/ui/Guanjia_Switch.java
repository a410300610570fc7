/*
 * Adds no behaviour to SlipButton; it has only the XML inflation constructor, so everything is
 * inherited.
 */
package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的管家开关：滑开后进入管家页面（用法同 SlipButton）
 */
public class Guanjia_Switch extends SlipButton {

	public Guanjia_Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
