package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的电话开关：滑开后打开热线列表（用法同 SlipButton）
 */
public class Tel_switch extends SlipButton {

	public Tel_switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
