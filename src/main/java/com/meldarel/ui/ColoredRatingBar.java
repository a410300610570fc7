/*
 * Five-star rating view drawn from a filled and an empty star drawable. onMeasure sizes it from
 * the star size and the gaps, and onDraw fills as many stars as the rating rounds to. Touches map
 * the x position to a whole number of stars. Every change goes through updateRating, which clamps
 * the value to 0–5 and notifies the listener only when the value actually changes.
 */
package com.meldarel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.cloudcommunity.R;

/**
 * 星级评分条：画5颗星，非指示模式下可以触摸打分
 * 
 */
public class ColoredRatingBar extends View {

	private static final int NUM_STARS = 5;

	private Drawable starFill;
	private Drawable starEmpty;
	private float rating = 0;
	private boolean indicator = false;
	private int starGap;
	private OnRatingBarChangeListener listener;

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColoredRatingBar);
		// Indicator mode comes from XML and can be changed later through setIndicator.
		indicator = a.getBoolean(R.styleable.ColoredRatingBar_indicator, false);
		a.recycle();
		starFill = getResources().getDrawable(R.drawable.ic_big_star_fill);
		starEmpty = getResources().getDrawable(R.drawable.ic_big_star_empty);
		// Only starFill's size is used for the gap, the measure and the draw bounds, so the empty
		// star is drawn at that same size.
		starGap = starFill.getIntrinsicWidth() / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, 40 px stars give a gap of 10 and a content width of 5*40 + 4*10 = 240, plus
		// padding.
		int w = getPaddingLeft() + getPaddingRight() + NUM_STARS * starFill.getIntrinsicWidth()
				+ (NUM_STARS - 1) * starGap;
		int h = getPaddingTop() + getPaddingBottom() + starFill.getIntrinsicHeight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int sw = starFill.getIntrinsicWidth();
		int sh = starFill.getIntrinsicHeight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < NUM_STARS; i++) {
			// Rounding means a rating of 2.5 lights three stars and 2.4 lights two.
			Drawable d = i < Math.round(rating) ? starFill : starEmpty;
			d.setBounds(x, y, x + sw, y + sh);
			d.draw(canvas);
			x += sw + starGap;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to other handlers.
		if (indicator) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// 触摸点所在的星及其左边的星都点亮
			int step = starFill.getIntrinsicWidth() + starGap;
			// With a step of 50, a touch 120 px past the left padding gives 120/50 = 2, plus one,
			// so three stars. Because the cast truncates toward zero, a touch up to one step left
			// of the padding still gives one star, and only farther left gives zero.
			int stars = (int) ((event.getX() - getPaddingLeft()) / step) + 1;
			if (stars < 0) {
				stars = 0;
			} else if (stars > NUM_STARS) {
				stars = NUM_STARS;
			}
			updateRating(stars, true);
			return true;
		}
		// Other actions, such as cancel, are consumed without changing the rating.
		return true;
	}

	private void updateRating(float newRating, boolean fromUser) {
		if (newRating < 0) {
			newRating = 0;
		} else if (newRating > NUM_STARS) {
			newRating = NUM_STARS;
		}
		// An unchanged value skips the redraw and the callback, so dragging within one star
		// notifies the listener only once.
		if (newRating != rating) {
			rating = newRating;
			invalidate();
			if (listener != null) {
				listener.onRatingChanged(this, rating, fromUser);
			}
		}
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		// Ratings set in code are reported with fromUser false.
		updateRating(rating, false);
	}

	/**
	 * @param indicator true 只显示，不能打分
	 */
	public void setIndicator(boolean indicator) {
		this.indicator = indicator;
	}

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		this.listener = listener;
	}

	public interface OnRatingBarChangeListener {
		void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser);
	}
}
