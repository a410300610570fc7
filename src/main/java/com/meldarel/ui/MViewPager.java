package com.meldarel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.cloudcommunity.R;

/**
 * 可关闭手势滑动的 ViewPager：scrollable 为 false 时只能用 setCurrentItem 切换页面
 */
public class MViewPager extends ViewPager {

	private boolean scrollable = true;

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MViewPager);
		scrollable = typedArray.getBoolean(R.styleable.MViewPager_scrollable, true);
		typedArray.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
