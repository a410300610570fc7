package com.meldarel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.meldarel.framework.DensityUtil;

/**
 * 中间带文字的水平进度条
 * 
 */
public class TextProgressBar extends ProgressBar {

	private String text = "";
	private Paint mPaint;

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(DensityUtil.dip2px(getContext(), 11));
	}

	/**
	 * 设置进度和显示的文字
	 */
	public synchronized void setProgress(int progress, String text) {
		this.text = text == null ? "" : text;
		setProgress(progress);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 文字居中
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(text, x, y, mPaint);
	}
}
