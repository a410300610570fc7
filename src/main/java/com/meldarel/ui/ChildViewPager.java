/*
 * ViewPager for use inside a scrolling parent. On touch-down it asks the parent not to intercept.
 * It drops that request once the finger has moved mainly vertically past the touch slop, so the
 * parent can scroll.
 */
package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 放在可滚动父布局里的广告轮播 ViewPager：横向滑动时不让父布局拦截
 */
public class ChildViewPager extends MViewPager {

	private float downX;
	private float downY;
	private int touchSlop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Claims the gesture up front so horizontal swipes reach the pager.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 以竖向为主的滑动交还父布局滚动
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// With a slop of 16, dx 5 and dy 20, the gesture goes back to the parent.
			if (dy > touchSlop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
