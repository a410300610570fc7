/*
 * A plain ViewPager subclass with only the XML constructor; all paging behaviour is inherited
 * unchanged.
 */
package com.meldarel.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 应用各屏的 ViewPager（FragmentHost 的页、引导页；广告轮播用子类 ChildViewPager）
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
