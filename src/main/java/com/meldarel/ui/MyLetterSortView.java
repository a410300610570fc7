/*
 * Draws 27 index labels in equal horizontal slots and tracks which one the finger is over.
 * dispatchTouchEvent turns the touch y into an index, highlights that label and shows it in the
 * optional centre TextView. It calls the listener only when the index changes. Lifting or
 * cancelling clears the highlight and hides the TextView.
 */
package com.meldarel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.DensityUtil;

/**
 * 右侧A-Z字母索引条，触摸时回调所在的字母，并在中间的TextView里显示
 * 
 */
public class MyLetterSortView extends View {

	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的位置，-1表示没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView tvMidLetter;

	public MyLetterSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置触摸时在中间显示字母的TextView
	 */
	public void setTextView(TextView tvMidLetter) {
		this.tvMidLetter = tvMidLetter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division drops any remainder, leaving it unused at the bottom. Each letter's
		// baseline sits at the bottom of its slot.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#199271") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtil.dip2px(getContext(), 12));
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears every setting, which is why colour, typeface and size are set again for
			// each letter.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按y坐标所占的比例算出字母
		int c = (int) (y / getHeight() * letters.length);
		if (c < 0) {
			c = 0;
		} else if (c >= letters.length) {
			c = letters.length - 1;
		}

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Resetting to -1 lets the next touch on the same letter fire the callback again.
			choose = -1;
			invalidate();
			if (tvMidLetter != null) {
				tvMidLetter.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.letter_sort_background);
			if (oldChoose != c) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (tvMidLetter != null) {
					tvMidLetter.setText(letters[c]);
					tvMidLetter.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
