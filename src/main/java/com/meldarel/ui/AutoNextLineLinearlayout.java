/*
 * Flow layout for children. onMeasure and onLayout walk the visible children in the same order
 * with the same wrap rule: a new row starts when the next child plus its margins would pass the
 * right padding edge. Each row is as tall as its tallest child including margins, rows stack
 * downward, and GONE children take no space at all.
 */
package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自动换行的LinearLayout：子view从左到右排列，一行放不下时换到下一行
 * 
 */
public class AutoNextLineLinearlayout extends LinearLayout {

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so every child stays on a single row.
		boolean unbounded = widthMode == MeasureSpec.UNSPECIFIED;

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// lineWidth > 0 lets a child wider than the row sit alone on its own row rather than
			// leaving an empty row before it. With maxWidth 300 and three children 120 wide, the
			// third wraps because 240 + 120 > 300.
			if (!unbounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
				// 换行
				usedWidth = Math.max(usedWidth, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		// Closes the last row, which the loop never ends with a wrap.
		usedWidth = Math.max(usedWidth, lineWidth);
		totalHeight += lineHeight;

		// EXACTLY takes the given size. Otherwise the width is the widest row plus padding, capped
		// by the limit under AT_MOST.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// x > paddingLeft plays the role of lineWidth > 0 in onMeasure. When the final width
			// equals the measured limit, rows break at the same children as in the measure pass.
			if (x > getPaddingLeft() && x + lp.leftMargin + cw + lp.rightMargin > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + cw, top + ch);
			// Advances by the full margin box. Row height also counts vertical margins, matching
			// what onMeasure added up.
			x += lp.leftMargin + cw + lp.rightMargin;
			lineHeight = Math.max(lineHeight, ch + lp.topMargin + lp.bottomMargin);
		}
	}
}
