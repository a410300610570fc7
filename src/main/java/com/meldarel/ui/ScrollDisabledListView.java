/*
 * Swallows every move event before the list sees it, so the list never scrolls itself; down and up
 * events still pass through, so taps still work.
 */
package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 全高且自身不滚动的 ListView：滑动交给外层，点击照常
 */
public class ScrollDisabledListView extends StaticListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 不处理滑动
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
